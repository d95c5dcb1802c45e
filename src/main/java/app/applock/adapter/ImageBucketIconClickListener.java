/*
 * Forwards a tap to the owning adapter's toggleSelection with the position, item and holder
 * captured when the listener was made.
 */
package app.applock.adapter;

import android.view.View;

import model.MediaItem;

public class ImageBucketIconClickListener implements View.OnClickListener {
    public final BucketImageAdapter owner;
    public final int position;
    public final MediaItem item;
    public final BucketImageAdapter.BucketViewHolder holder;

    @Override
    public void onClick(View v) {
        // The position is the one captured at construction, not a freshly read adapter position.
        owner.toggleSelection(this.position, this.item, this.holder);
    }

    public ImageBucketIconClickListener(BucketImageAdapter owner, int position, MediaItem item, BucketImageAdapter.BucketViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }
}
