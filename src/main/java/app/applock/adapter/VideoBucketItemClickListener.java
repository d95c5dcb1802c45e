/*
 * Listener on a whole video tile. It makes the same toggleSelection call as the icon listener, so
 * tapping the tile or its icon has the same effect.
 */
package app.applock.adapter;

import android.view.View;

import model.MediaItem;

public class VideoBucketItemClickListener implements View.OnClickListener {
    public final VideoBucketAdapter owner;
    public final int position;
    public final MediaItem item;
    public final VideoBucketAdapter.VideoBucketViewHolder holder;

    public VideoBucketItemClickListener(VideoBucketAdapter owner, int position, MediaItem item, VideoBucketAdapter.VideoBucketViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        owner.toggleSelection(this.position, this.item, this.holder);
    }
}
