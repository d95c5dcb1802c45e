/*
 * Shows wallpaper thumbnails in a list that may have native ad slots mixed in, and saves the
 * tapped wallpaper as the current one. The constructor builds the row list, inserting null entries
 * as ad slots when ads are enabled with any native mode flag. getItemViewType maps those nulls to
 * type 1 under the same check, and creation and binding pick the holder from that type. Tapping
 * the first row goes to the selection listener, while any other row stores its name in preferences
 * and shows a success dialog.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.listener.SelectionListener;
import util.ViewInflater;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public Context context;
    public SelectionListener selectListener;
    public List<String> wallpapers;
    public AppLockPrefs preferences;

    @Override
    public int getItemCount() {
        // Ad slots count as rows when they were inserted, so every position indexes the combined
        // list.
        return this.wallpapers.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.setIsRecyclable(true);
        final int viewType = holder.getItemViewType();
        if (viewType == 0) {
            final WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
            Resources resources = this.activity.getResources();
            // The wallpaper name is resolved to a drawable in this app's package and loaded
            // through Glide, scaled to 300 by 600, with a placeholder shown until it is ready.
            RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(this.context)
                    .load(resources.getDrawable(resources.getIdentifier(this.wallpapers.get(position), "drawable", this.activity.getPackageName())))
                    .override(300, 600)).placeholder(R.drawable.clts_ic_placeimage);
            request.into(wallpaperViewHolder.thumbImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time decides the action: row 0 goes to the
                    // selection listener instead of being saved.
                    if (position == 0) {
                        selectListener.onItemSelected(position);
                    } else {
                        preferences.editor.putString("CURRENTWALLPAPER", wallpapers.get(position));
                        // commit writes synchronously, so the new name is stored before the flag
                        // below is raised and the dialog appears.
                        preferences.editor.commit();
                        AppUtils.wallpaperChanged = Boolean.TRUE;
                        final Dialog overlayDialog = new Dialog(activity, R.style.MyDialog);
                        // The window feature has to be requested before setupDialog adds the
                        // dialog content.
                        overlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        ViewInflater.setupDialog(0, overlayDialog.getWindow(), overlayDialog, false, R.layout.clts_dialog_lockscreen_success);
                        final LinearLayout linearThm = overlayDialog.findViewById(R.id.lil);
                        final TextView tvTitile = overlayDialog.findViewById(R.id.tvTitle);
                        final ImageView tvClose = overlayDialog.findViewById(R.id.tvClose);
                        final TextView tvMessage = overlayDialog.findViewById(R.id.tvMessage);
                        final Button btnOk = overlayDialog.findViewById(R.id.btnOk);
                        // Hides the lil section and fills in the wallpaper title and message; OK
                        // then closes the dialog and triggers back, while the close icon only
                        // dismisses it.
                        linearThm.setVisibility(View.GONE);
                        tvTitile.setText("Change Wallpaper");
                        tvMessage.setText("Successfully wallpaper changed, Go back to home and check it.");
                        btnOk.setOnClickListener(new OkClickListener(WallpaperAdapter.this, overlayDialog));
                        tvClose.setOnClickListener(new CloseClickListener(WallpaperAdapter.this, overlayDialog));
                        overlayDialog.show();
                    }
                }
            });
        } else if (viewType == 1) {
            final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            // Both calls cast the context, so it must be an Activity here.
            final AdManager nativeManage = AdManager.getInstance(((Activity) context));
            nativeManage.showNativeAds((Activity) context, nativeAdViewHolder.nativeContainer, nativeAdViewHolder.nativeImage, 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new WallpaperViewHolder(ViewInflater.inflate(viewGroup, R.layout.clts_wallpaer_list_item, viewGroup, false));
        }
        if (viewType == 1) {
            return new NativeAdViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_hastag_native2, viewGroup, false));
        }
        // No other type is produced, since getItemViewType returns only 0 or 1.
        return null;
    }

    public WallpaperAdapter(Activity activity, Context context, List<String> items, SelectionListener selectionListener, int width) {
        this.context = context;
        this.activity = activity;
        this.wallpapers = items;
        this.selectListener = selectionListener;
        preferences = new AppLockPrefs(context);
        List<String> itemsTmp = new ArrayList<>();
        // Ad slots are added only when ads are enabled and at least one native mode flag is 1, the
        // same test that getItemViewType applies.
        if (AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) {
            int count = 0;
            for (int i = 0; i < items.size(); i++) {
                // count holds how many wallpapers followed the first three, and a null goes in
                // whenever it is a multiple of 12. With 20 wallpapers the list becomes items 0 to
                // 2, null, items 3 to 14, null, items 15 to 19: 22 rows.
                if (itemsTmp.size() >= 3) {
                    // A null entry marks a native ad slot, placed every 12 wallpapers after the first three
                    if (count % 12 == 0) {
                        itemsTmp.add(null);
                    }
                    itemsTmp.add(items.get(i));
                    count++;
                } else {
                    itemsTmp.add(items.get(i));
                }
            }
            this.wallpapers = itemsTmp;
        } else {
            // Without ads the caller's list reference is used directly, so later changes to that
            // list show up here.
            this.wallpapers = items;
        }
    }

    @Override
    public int getItemViewType(int row) {
        // A null row counts as an ad only while the ad flags still hold; otherwise it falls to
        // type 0.
        if (this.wallpapers.get(row) == null && AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) {
            return 1;
        }
        return 0;
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView thumbImage;

        public WallpaperViewHolder(View view) {
            super(view);
            RelativeLayout relativeLayout = view.findViewById(R.id.root);
            this.thumbImage = view.findViewById(R.id.thumbImage);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup nativeContainer;
        public final ImageView nativeImage;

        public NativeAdViewHolder(View view) {
            super(view);
            nativeContainer = view.findViewById(R.id.native_container);
            nativeImage = view.findViewById(R.id.native_space_img);
        }
    }

}
