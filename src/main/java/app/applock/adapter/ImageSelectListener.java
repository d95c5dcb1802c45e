package app.applock.adapter;

import android.view.View;

import model.MediaItem;

/**
 * Click listener for an image thumbnail in the {@link ImageHideAdapter}.
 * <p>
 * Two behaviours:
 * <ul>
 *   <li><b>Selection active</b>: toggle the selected state.</li>
 *   <li><b>No selection</b>: forward the click to the adapter's listener.</li>
 * </ul>
 */
public class ImageSelectListener implements View.OnClickListener {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public final ImageHideAdapter        adapter;
    /**
     * position and item are fixed when the row is bound.
     */
    public final int                     position;
    public final MediaItem               item;
    public final ImageHideAdapter.ImageViewHolder holder;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public ImageSelectListener(ImageHideAdapter                adapter,
                               int                             position,
                               MediaItem                       item,
                               ImageHideAdapter.ImageViewHolder holder) {
        this.adapter  = adapter;
        this.position = position;
        this.item     = item;
        this.holder   = holder;
    }

    // ─── Listener ─────────────────────────────────────────────────────────────

    @Override
    public void onClick(View view) {
        // Once any item has been ticked, taps toggle instead of opening. hasSelection is only ever
        // set to true in ImageHideAdapter, so this mode lasts even after every item is unticked.
        if (adapter.hasSelection) {
            adapter.toggleSelection(position, item, holder);
        } else {
            adapter.listener.onItemClicked(position);
        }
    }
}
