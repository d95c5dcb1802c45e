package app.applock.adapter;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.List;

import app.applock.core.AppLockPrefs;
import app.listener.SelectionListener;
import model.MediaItem;

/**
 * Grid adapter for the hidden-images screen.
 * <p>
 * Supports multi-select mode: once an item has been ticked,
 * tapping any item toggles its selection instead of forwarding the click.
 * <p>
 * Selection state is stored on {@link MediaItem#selected} and reported
 * through the {@link SelectionListener} callback.
 */
public class ImageHideAdapter
        extends RecyclerView.Adapter<ImageHideAdapter.ImageViewHolder> {

    // ─── State ────────────────────────────────────────────────────────────────

    /** Set once an item has been selected. */
    public Boolean         hasSelection = false;

    /** Receives selection changes and item clicks. */
    public SelectionListener  listener;

    public Context         context;
    public List<MediaItem> items;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public ImageHideAdapter(Activity activity, Context context,
                            List<MediaItem> items,
                            AppLockPrefs prefs,
                            SelectionListener listener, int colorAccent) {
        this.context  = context;
        this.items    = items;
        this.listener = listener;
    }

    // ─── Adapter Overrides ────────────────────────────────────────────────────

    @Override
    public int  getItemCount()     { return items.size(); }

    /**
     * The id is the position, so ids shift when items move.
     */
    @Override
    public long getItemId(int pos) { return pos; }

    @Override
    public int getItemViewType(int pos) {
        // Null entries get type 0 and others type 1. Both types inflate the same layout.
        return items.get(pos) == null ? 0 : 1;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clts_hide_image_list_item, parent, false);
        return new ImageViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // item and position go into new listeners on each bind, so a rebind refreshes them.
        final MediaItem item = items.get(position);

        Glide.with(context).load(item.path).into(holder.image);

        // Show tick or empty-circle depending on selection state
        holder.selectIcon.setImageResource(
                item.selected ? R.drawable.ic_thumb_select_items
                        : R.drawable.circle);

        // Main item tap – toggle or forward
        holder.itemView.setOnClickListener(
                new ImageSelectListener(this, position, item, holder));

        // Select-icon tap – always toggles
        holder.selectIcon.setOnClickListener(
                new ImageSelectAlwaysListener(this, position, item, holder));
    }

    // ─── Selection Helpers ────────────────────────────────────────────────────

    /** Returns all items that have been explicitly ticked by the user. */
    public List<MediaItem> getSelectedItems() {
        // Null entries are skipped; the result keeps the order of items.
        List<MediaItem> selected = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).selected) {
                selected.add(items.get(i));
            }
        }
        return selected;
    }

    /**
     * Toggles selection on {@code item}, updates the thumbnail icon,
     * and notifies the listener.
     */
    public void toggleSelection(int position, MediaItem item, ImageHideAdapter.ImageViewHolder holder) {
        // Unticking never clears hasSelection; only a tick sets it.
        if (item.selected) {
            item.selected = false;
            holder.selectIcon.setImageResource(R.drawable.circle);
        } else {
            holder.selectIcon.setImageResource(R.drawable.ic_thumb_select_items);
            item.selected = true;
            hasSelection  = true;
        }
        // The listener is told about every toggle, in both directions, with the position captured
        // at bind time.
        listener.onSelectionChanged(position);
    }

    // ─── ViewHolder ───────────────────────────────────────────────────────────

    public class ImageViewHolder
            extends RecyclerView.ViewHolder {

        public ShapeableImageView image;
        public ImageView          selectIcon;

        public ImageViewHolder(View view) {
            super(view);
            RelativeLayout root = (RelativeLayout)     view.findViewById(R.id.root);
            this.image          = (ShapeableImageView) view.findViewById(R.id.ivImageview);
            this.selectIcon     = (ImageView)          view.findViewById(R.id.ivSelect);
        }
    }
}
