package app.applock.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.bumptech.glide.Glide;
import model.MediaBucket;
import util.ViewInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter to display media buckets along with optional native ads.
 */
public class BucketListAdapter extends RecyclerView.Adapter {

    public List<MediaBucket> items;
    public Context context;

    /**
     * Creates an adapter that optionally injects native ad placeholders
     * into the bucket list, depending on the current AdManager configuration.
     */
    public BucketListAdapter(
            Activity activity,
            Context context,
            List<MediaBucket> items
    ) {
        this.context = context;

        // After the first three items, insert a null placeholder for a native ad slot
        // every 15 items, only when native ads are enabled.
        if (AdManager.adsEnabled == 1 &&
                (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) {
            // Builds a new list, so the caller's list is untouched and adapter positions differ
            // from its indices once a slot is added. Example: 20 buckets give 22 entries with
            // slots at positions 3 and 19. Three or fewer buckets get no slot.
            List<MediaBucket> updatedItems = new ArrayList<>();
            int positionIndex = 0;

            for (int i = 0; i < items.size(); i++) {
                if (updatedItems.size() < 3) {
                    updatedItems.add(items.get(i));
                } else {
                    if (positionIndex % 15 == 0) {
                        updatedItems.add(null); // placeholder for native ad slot
                    }
                    // A slot is only added right before a bucket, so the list never ends with one.
                    updatedItems.add(items.get(i));
                    positionIndex++;
                }
            }

            this.items = updatedItems;
        } else {
            // Without native ads, the caller's list is used as-is, by reference.
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so the null branch is not reached through it.
        if (viewType == 0) {
            View view = ViewInflater.inflate(parent, R.layout.clts_bucket_list_item, parent, false);
            return new BucketViewHolder(view);
        } else if (viewType == 1) {
            View view2 = ViewInflater.inflate(parent, R.layout.item_hastag_native, parent, false);
            return new NativeAdViewHolder(view2);
        } else {
            return null;
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.setIsRecyclable(true);

        if (holder.getItemViewType() == 0) {
            // Any exception while binding a bucket row is dropped, and the row keeps whatever it
            // showed before.
            try {
                BucketViewHolder rootItemHolder = (BucketViewHolder) holder;
                MediaBucket bucket = items.get(position);
                // The title is the name followed by the count, e.g. a bucket "Camera" with 12
                // items shows "Camera(12)".
                rootItemHolder.titleLabel.setText(bucket.name + "(" + bucket.mediaList.size() + ")");
                try {
                    Glide.with(context)
                            .load(bucket.coverPath)
                            .into(rootItemHolder.cover);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener gets the adapter position, which counts ad slots. The callbacks
                // index owner.items with it, so the two stay consistent.
                rootItemHolder.itemView.setOnClickListener(new BucketClickListener(this, position));
            } catch (Exception ignored) {
            }

        } else if (holder.getItemViewType() == 1) {
            // The adapter's context must be an Activity, since it is cast for the ad call.
            NativeAdViewHolder nativeAdviewHolder = (NativeAdViewHolder) holder;

            // Fill the native ad placeholder with the current AdManager content
            AdManager.getInstance((Activity) context).showNativeAds((Activity) context,
                    nativeAdviewHolder.nativeContainer, nativeAdviewHolder.nativeImage, 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This must use the same ad condition as the constructor. Nulls are only inserted when
        // that condition holds, and type 1 is only valid then.
        if (this.items.get(position) != null  || AdManager.adsEnabled != 1 ||
                AdManager.nativeMode != 1 && AdManager.customAdsMode != 1 && AdManager.nativeAlwaysShow != 1) {
            // Regular bucket item, or native ads disabled
            return 0;
        } else {
            // Slot reserved for a native ad, use native layout
            return 1;
        }

    }

    public class BucketViewHolder extends RecyclerView.ViewHolder {
        public TextView titleLabel;
        public ShapeableImageView cover;

        public BucketViewHolder(View itemView) {
            super(itemView);
            this.titleLabel = (TextView) itemView.findViewById(R.id.tvName);
            this.cover = itemView.findViewById(R.id.ivImageview);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup nativeContainer;
        public final ImageView nativeImage;

        public NativeAdViewHolder(View view) {
            super(view);
            // Root container in item_hastag_native layout where native ad is injected
            nativeContainer = view.findViewById(R.id.native_container);

            // Image view handed to the native ad loader
            nativeImage = view.findViewById(R.id.native_space_img);
        }
    }
}
