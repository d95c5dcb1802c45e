/*
 * Each instance keeps one tile's bound values in final fields. A tap therefore acts on the
 * position and item captured when the instance was made, even after the holder has been rebound.
 */
package app.applock.adapter;

import android.view.View;

import model.MediaItem;

/**
 * Tile tap handler for BucketImageAdapter. It forwards the bind-time position, item and holder to
 * toggleSelection.
 */
public class ImageBucketItemClickListener implements View.OnClickListener {
    public final BucketImageAdapter owner;
    public final int position;
    public final MediaItem item;
    public final BucketImageAdapter.BucketViewHolder holder;

    @Override
    public void onClick(View v) {
        this.owner.toggleSelection(this.position, this.item, this.holder);
    }

    /**
     * Fields cannot change, so each bind needs a new instance.
     */
    public ImageBucketItemClickListener(BucketImageAdapter owner, int position, MediaItem item, BucketImageAdapter.BucketViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }
}
