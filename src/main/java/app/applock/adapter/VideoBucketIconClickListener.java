/*
 * Listener on a video tile's select icon. It hands its captured position, item and holder to
 * VideoBucketAdapter.toggleSelection, which flips the selected flag, swaps the icon and notifies
 * the SelectionListener.
 */
package app.applock.adapter;

import android.view.View;

import model.MediaItem;

public class VideoBucketIconClickListener implements View.OnClickListener {
    public final VideoBucketAdapter owner;
    public final int position;
    public final MediaItem item;
    public final VideoBucketAdapter.VideoBucketViewHolder holder;

    public VideoBucketIconClickListener(
                                VideoBucketAdapter owner, int position, MediaItem item, VideoBucketAdapter.VideoBucketViewHolder holder) {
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
