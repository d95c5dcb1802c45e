package app.applock.adapter;

import android.view.View;

import model.MediaItem;

/**
 * Click listener that <em>always</em> toggles selection for an image thumbnail,
 * regardless of the current selection state.
 * <p>
 * Attached to the select icon.
 */
public class ImageSelectAlwaysListener implements View.OnClickListener {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public final ImageHideAdapter        adapter;
    /**
     * position and item are fixed when the row is bound.
     */
    public final int                     position;
    public final MediaItem               item;
    public final ImageHideAdapter.ImageViewHolder holder;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public ImageSelectAlwaysListener(ImageHideAdapter                adapter,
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
        // A tick made here also sets hasSelection, so later taps on the thumbnail toggle too.
        adapter.toggleSelection(position, item, holder);
    }
}
