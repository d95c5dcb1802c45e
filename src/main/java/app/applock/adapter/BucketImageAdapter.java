/*
 * Shows a grid of media thumbnails that can be picked, backed by a list of MediaItem in which null
 * entries stand for empty cells. Each bind loads the item's path with Glide and sets the select
 * icon from the item's selected flag. Taps on the cell and on the icon go to separate listener
 * objects that receive this adapter, the position, the item and the holder. The selected flag
 * lives on each MediaItem, so selection survives rebinding and getSelectedItems reads it back from
 * the same list.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import app.listener.SelectionListener;
import model.MediaItem;
import util.ViewInflater;

public class BucketImageAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Held by reference as passed in; toggleSelection changes the selected flags of these items in
     * place.
     */
    public List<MediaItem> items;
    public SelectionListener listener;

    public BucketImageAdapter(Activity activity, Context context, List<MediaItem> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BucketViewHolder(ViewInflater.inflate(viewGroup, R.layout.clts_bucket_image_list_item, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        BucketViewHolder vh = (BucketViewHolder) holder;
        switch (vh.getItemViewType()) {
            // Type 0 marks a null entry; its view is left as inflated, with no image and no click
            // handlers.
            case 0:
                break;
            case 1:
                MediaItem item = items.get(i);

                // A failure to start the load is printed and skipped, so the icon and listeners
                // below are still set.
                try {
                    Glide.with(context).load(item.path).into(vh.thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The icon follows the stored flag, so a recycled view does not keep the previous
                // row's state.
                vh.selectIcon.setImageResource(item.selected ? R.drawable.ic_thumb_select_items : R.drawable.circle);
                vh.itemView.setOnClickListener(new ImageBucketItemClickListener(this, i, item, vh));

                vh.selectIcon.setOnClickListener(new ImageBucketIconClickListener(this, i, item, vh));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Null entries get type 0 and all others type 1; onBindViewHolder only fills type 1.
        return (items.get(i) == null) ? 0 : 1;
    }

    public List<MediaItem> getSelectedItems() {
        // Builds a new list in adapter order and skips null entries; an empty result means nothing
        // is selected.
        ArrayList<MediaItem> _itemList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).selected) {
                _itemList.add(items.get(i));
            }
        }
        return _itemList;
    }

    /**
     * Flips the item's flag and its icon together, then reports position to the listener
     * whichever way the toggle went.
     */
    public void toggleSelection(int position, MediaItem item, BucketViewHolder holder) {
        if (item.selected) {
            item.selected = false;
            holder.selectIcon.setImageResource(R.drawable.circle);
        } else {
            holder.selectIcon.setImageResource(R.drawable.ic_thumb_select_items);
            item.selected = true;
        }
        listener.onSelectionChanged(position);
    }

    public class BucketViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectIcon;
        public ShapeableImageView thumbnail;

        public BucketViewHolder(View view) {
            super(view);

            RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);
            thumbnail = (ShapeableImageView) view.findViewById(R.id.ivImageview);
            selectIcon = (ImageView) view.findViewById(R.id.ivSelect);
        }
    }
}
