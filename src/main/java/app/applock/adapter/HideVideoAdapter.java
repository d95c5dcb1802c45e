/*
 * Shows media thumbnails, each with a select icon, and keeps selection as a flag on each
 * MediaItem. Taps on the row and on the icon get listeners built with the position, item and
 * holder. toggleSelection flips the flag, swaps the icon and reports the position to the
 * SelectionListener, and getSelectedItems later gathers the flagged items.
 */
package app.applock.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.applock.core.AppLockPrefs;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.bumptech.glide.Glide;
import app.listener.SelectionListener;
import model.MediaItem;
import util.ViewInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that displays media thumbnails and supports item selection.
 */
public class HideVideoAdapter extends RecyclerView.Adapter {

    /**
     * The list passed in is stored by reference, not copied. Null entries are skipped by
     * getSelectedItems.
     */
    public List<MediaItem> items;
    public SelectionListener selectionListener;
    /**
     * Within this class it becomes true on any select and is not reset when items are deselected.
     */
    public Boolean anySelected = false;
    public Context context;

    /**
     * Creates an adapter that manages selection state.
     */
    public HideVideoAdapter(
            Activity activity,
            Context context,
            List<MediaItem> items,
            AppLockPrefs settings,
            SelectionListener selectionListener,
            int unused
    ) {
        // activity, settings and the last int are accepted but not kept.
        this.context = context;
        this.items = items;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions. Stable ids are not switched on in this class.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types get the same layout and holder, so the type only separates recycling
        // pools.
        View view = ViewInflater.inflate(parent, R.layout.clts_hide_video_list_item, parent, false);
        return new VideoViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // The item is read at bind time, and the listeners below capture this item and position.
        MediaItem item = this.items.get(position);

        Glide.with(context)
                .load(item.path)
                .into(videoHolder.thumbnail);

        // The icon is set from the stored flag, so a recycled holder shows the state of its new
        // item.
        videoHolder.selectIcon.setImageResource(
                item.selected ? R.drawable.ic_thumb_select_items : R.drawable.circle
        );
        videoHolder.itemView.setOnClickListener(
                new VideoSelectListener(this, position, item, videoHolder)
        );
        videoHolder.selectIcon.setOnClickListener(
                new VideoSelectAlwaysListener(this, position, item, videoHolder)
        );
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries give type 0 and all others give type 1.
        return this.items.get(position) != null ? 1 : 0;
    }

    /** Returns the list of MediaItem entries currently selected by the user. */
    public List<MediaItem> getSelectedItems() {
        // Collect all media items that have been marked as selected by the user
        List<MediaItem> selectedItems = new ArrayList<>();

        // Walks positions in order, so the result keeps list order. An empty list gives an empty
        // result.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) != null && this.items.get(i).selected) {
                selectedItems.add(this.items.get(i));
            }
        }

        return selectedItems;
    }

    public void toggleSelection(int position, MediaItem item, VideoViewHolder videoHolder) {
        if (item.selected) {
            item.selected = false;
            videoHolder.selectIcon.setImageResource(R.drawable.circle);
        } else {
            videoHolder.selectIcon.setImageResource(R.drawable.ic_thumb_select_items);
            item.selected = true;
            anySelected = true;
        }
        // The listener runs after the flag and icon have changed, so it sees the new state.
        this.selectionListener.onSelectionChanged(position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView thumbnail;
        public ImageView selectIcon;

        /** Creates the holder with references to the thumbnail and selection icon. */
        public VideoViewHolder(View itemView) {
            super(itemView);

            RelativeLayout root = itemView.findViewById(R.id.root);
            this.thumbnail = itemView.findViewById(R.id.ivImageview);
            this.selectIcon = itemView.findViewById(R.id.ivSelect);
        }
    }
}
