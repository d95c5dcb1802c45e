package app.applock.adapter;

import android.view.View;

import model.MediaItem;

/**
 * Click listener that always toggles selection state in {@link HideVideoAdapter},
 * regardless of whether any item is currently selected.
 * <p>
 * Attached to the select icon.
 */
public class VideoSelectAlwaysListener implements View.OnClickListener {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public final HideVideoAdapter        adapter;
    /**
     * position and item are fixed when the row is bound.
     */
    public final int                     position;
    public final MediaItem               item;
    public final HideVideoAdapter.VideoViewHolder holder;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public VideoSelectAlwaysListener(HideVideoAdapter                adapter,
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
        // This toggles whatever anySelected holds, so the select icon works even before any item
        // is ticked.
        adapter.toggleSelection(position, item, holder);
    }
}
