package app.applock.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.bumptech.glide.Glide;
import app.listener.SelectionListener;
import model.MediaItem;
import util.ViewInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter displaying video thumbnails inside a bucket screen.
 * Handles single-item selection toggling.
 */
public class VideoBucketAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference. Null entries are allowed and are left unfilled by onBindViewHolder.
     */
    public List<MediaItem> items;
    public SelectionListener selectionListener;

    public Context context;

    /** Creates an adapter that reports selection changes to the given listener. */
    public VideoBucketAdapter(
            Activity activity,
            Context context,
            List<MediaItem> items,
            SelectionListener selectionListener) {

        this.context = context;
        this.items = items;
        this.selectionListener = selectionListener;

    // Item ids are the positions, so they are stable
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // Total number of items in the adapter
        return this.items.size();
    }

    /**
     * With stable ids on, an id names the slot, not the MediaItem. Inserting or removing an item
     * shifts the ids of every later item.
     */
    @Override
    public long getItemId(int position) {
        // Encode item position as a stable ID
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the bucket item view and create a holder for a video tile
        View view = ViewInflater.inflate(parent, R.layout.clts_bucket_video_list_item,  parent, false);
        return new VideoBucketViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        // Load the thumbnail and attach selection click handlers for a video tile
        VideoBucketViewHolder videoHolder = (VideoBucketViewHolder) holder;
        int viewType = videoHolder.getItemViewType();
        // Null entries (type 0) keep whatever the holder showed before. Only type 1 is filled.
        if (viewType != 0) {
            if (viewType == 1) {
                MediaItem item = this.items.get(position);

                    // Load the video thumbnail
                    try {
                        // A failed thumbnail load is only logged. The icon and listeners are still
                        // set.
                        Glide.with(context)
                                .load(
                                        item.path)
                                .into(videoHolder.thumbnail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Show whether the item is currently selected
                videoHolder.selectIcon.setImageResource(
                        item.selected ? R.drawable.ic_thumb_select_items : R.drawable.circle);

                // Both listeners capture the position, item and holder at bind time.
                videoHolder.itemView.setOnClickListener(
                        new VideoBucketItemClickListener(this, position, item, videoHolder));

                videoHolder.selectIcon.setOnClickListener(
                        new VideoBucketIconClickListener(this, position, item, videoHolder));
            } else {
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries give type 0, but both types inflate the same layout.
        return (this.items.get(position) != null) ? 1 : 0;
    }

    /** Returns videos currently marked as selected. */
    public List<MediaItem> getSelectedItems() {
        // Collect all media items that have been marked as selected by the user
        List<MediaItem> selectedItems = new ArrayList<>();

        // Null entries are skipped. The result is in list order and is empty when nothing is
        // selected.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) != null && this.items.get(i).selected) {
                selectedItems.add(this.items.get(i));
            }
        }

        return selectedItems;
    }

    /**
     * Changes the flag and the icon together on the given holder without notifying the adapter, so
     * a later rebind shows the same state.
     */
    public void toggleSelection(int position, MediaItem item,final VideoBucketViewHolder videoHolder) {
        // Toggle selection state when a video tile is tapped
        if (item.selected) {
            // Item was selected; unselect it
            item.selected = false;
            videoHolder.selectIcon.setImageResource(R.drawable.circle);
        } else {
            // Item was not selected; mark it as selected
            videoHolder.selectIcon.setImageResource(R.drawable.ic_thumb_select_items);
            item.selected = true;
        }

        // Reported after the change, with the bind-time position.
        this.selectionListener.onSelectionChanged(position);
    }

    /**
     * ViewHolder caching video thumbnail and selection indicator.
     */
    public class VideoBucketViewHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView thumbnail;
        public ImageView selectIcon;

        /** Creates the holder with references to the thumbnail and selection icon. */
        public VideoBucketViewHolder(View itemView) {
            super(itemView);

            RelativeLayout root = itemView.findViewById(R.id.root);
            this.thumbnail = itemView.findViewById(R.id.ivImageview);
            this.selectIcon = itemView.findViewById(R.id.ivSelect);
        }
    }
}
