package app.applock.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.bumptech.glide.Glide;
import util.ViewInflater;

import java.util.ArrayList;

/**
 * RecyclerView adapter that lists the available fake icon options, with
 * optional native ad slots when ads are enabled.
 */
public class FakeIconAdapter extends RecyclerView.Adapter {
    /**
     * Indexed by adapter position together with names. With ad slots, both hold placeholders at
     * the same positions.
     */
    public ArrayList<Integer> images;
    public String[] names;
    public Context context;


    /**
     * Creates the adapter and optionally injects native ad placeholders when
     * AdManager reports an enabled mode.
     */
    public FakeIconAdapter(Context context, ArrayList icons) {
        this.context = context;
        if (AdManager.adsEnabled != 1 ||
                AdManager.nativeMode != 1 && AdManager.customAdsMode != 1 && AdManager.nativeAlwaysShow != 1) {
            this.names = new String[]{"Default", "Alarm", "Calculator", "Calendar", "Call", "Clock", "Music", "Notes", "Ringtone", "Weather"};
            // Without native ads, the caller's list is used as-is, by reference. It must hold
            // Integer entries.
            this.images = icons;
            return;
        }
        // Ten icons become twelve entries: the first two icons, a slot at 2, six icons at 3–8, a
        // slot at 9, and the last two at 10–11. That matches the "null" labels here, so names must
        // track the icon list's length.
        this.names = new String[]{"Default", "Alarm", "null", "Calculator", "Calendar", "Call", "Clock", "Music", "Notes", "null", "Ringtone", "Weather"};
        ArrayList withAdSlots = new ArrayList();
        int i = 0;
        for (int j = 0; j < icons.size(); j++) {
            if (withAdSlots.size() < 2) {
                // The list is raw, so entries are cast to Integer, and a non-Integer element
                // throws.
                withAdSlots.add((Integer) icons.get(j));
            } else {
                // Insert a native ad placeholder after the first two icons, then after every six icons.
                if (i % 6 == 0) {
                    // A slot is only added before an icon, so the list never ends with one.
                    withAdSlots.add(null);
                }
                withAdSlots.add((Integer) icons.get(j));
                i++;
            }
        }
        this.images = withAdSlots;
    }

    @Override
    public int getItemCount() {
        // Total number of items displayed in the RecyclerView.
        return this.images.size();
    }

    @Override
    public long getItemId(int position) {
        // Use the adapter position as the stable item id.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // This must match the constructor's ad condition. Type 1 is only returned for a
        // placeholder while native ads are on.
        if (this.images.get(position) != null || AdManager.adsEnabled != 1 || (AdManager.nativeMode != 1 && AdManager.customAdsMode != 1 && AdManager.nativeAlwaysShow != 1)) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new FakeIconViewHolder(ViewInflater.inflate(viewGroup, R.layout.clts_fakeicon_list_item, viewGroup, false));
        }
        // getItemViewType only returns 0 or 1.
        if (viewType != 1) {
            return null;
        }
        return new FakeIconNativeAdViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_hastag_native, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.setIsRecyclable(true);
        int viewType = holder.getItemViewType();
        if (viewType != 0) {
            if (viewType != 1) {
                return;
            }
            holder.getAdapterPosition();
            FakeIconNativeAdViewHolder adHolder = (FakeIconNativeAdViewHolder) holder;
            // The context must be an Activity, since it is cast for the ad call.
            AdManager.getInstance((Activity) this.context).showNativeAds((Activity) this.context, adHolder.nativeContainer, adHolder.nativeImage, 1);
            return;
        }
        FakeIconViewHolder iconHolder = (FakeIconViewHolder) holder;
        // A failure while binding an icon row is dropped, and the row keeps its previous content.
        try {
            iconHolder.labelText.setText(this.names[position]);
            Glide.with(this.context) .load(this.images.get(position)) .into(iconHolder.iconImage);
            // position is the adapter position, counting ad slots. It is the value saved as the
            // chosen icon.
            iconHolder.container.setOnClickListener(new FakeIconClickListener(this, position));
        } catch (Exception ignored) {
        }
    }

    public class FakeIconViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView iconImage;
        public TextView labelText;

        public FakeIconViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.main);
            this.iconImage = view.findViewById(R.id.ivIcon);
            this.labelText = view.findViewById(R.id.tvLabel);
        }
    }

    /**
     * View holder for a native ad slot. It exposes the container and image view
     * that are passed to {@link AdManager#showNativeAds}.
     */
    public class FakeIconNativeAdViewHolder extends RecyclerView.ViewHolder {
        public final ImageView nativeImage;
        public final ViewGroup nativeContainer;

        public FakeIconNativeAdViewHolder(View view) {
            super(view);

            nativeContainer = view.findViewById(R.id.native_container);
            nativeImage = view.findViewById(R.id.native_space_img);
        }
    }
}
