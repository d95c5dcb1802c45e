package app.applock.adapter;

import android.view.View;

import model.MediaItem;

/**
 * Click listener for a thumbnail in the {@link HideVideoAdapter}.
 * <p>
 * <ul>
 *   <li><b>No selection mode</b>: forwards the click to the adapter's listener.</li>
 *   <li><b>Selection mode</b>: toggles the item's selected state.</li>
 * </ul>
 */
public class VideoSelectListener implements View.OnClickListener {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public final HideVideoAdapter        adapter;
    /**
     * position and item are fixed when the row is bound.
     */
    public final int                     position;
    public final MediaItem               item;
    public final HideVideoAdapter.VideoViewHolder holder;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public VideoSelectListener(HideVideoAdapter                adapter,
                               int                             position,
                               MediaItem                       item,
                               HideVideoAdapter.VideoViewHolder holder) {
        this.adapter  = adapter;
        this.position = position;
        this.item     = item;
        this.holder   = holder;
    }

    // ─── Listener ─────────────────────────────────────────────────────────────

    @Override
    public void onClick(View view) {
        // While anySelected is set, taps toggle selection instead of being passed on as an item
        // click.
        if (adapter.anySelected) {
            adapter.toggleSelection(position, item, holder);
        } else {
            adapter.selectionListener.onItemClicked(position);
        }
    }
}
