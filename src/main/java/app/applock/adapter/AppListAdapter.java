/*
 * Feeds the installed-apps RecyclerView and locks an app when its badge is tapped. When the
 * AdManager flags allow ads, the constructor copies the incoming list into one that holds null
 * entries as native-ad slots, and getItemViewType maps those nulls to the ad layout. Binding an
 * app row attaches a listener that animates the row out, stores the lock through AppLockPrefs
 * after the animation delay, and drops the app from both filteredList and appList. AppsFilter
 * swaps filteredList during search, and LockAllAppsTask locks every non-null entry on a background
 * thread before clearing the list.
 */
package app.applock.adapter;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AppsListActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimePatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.applock.core.ProgressDialogHelper;
import callback.AppRemovedCallback;
import model.AppInfo;

/**
 * Adapter for the main installed-apps list.
 * When ads are enabled, a native ad slot is inserted after the first app and then every 5 apps.
 * Tapping the lock badge locks an app (or opens the first-time pattern setup).
 */
public class AppListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ── Public fields (accessed from listeners / inner classes) ───────────────
    public Activity           activity;
    /**
     * Used for Glide loads, toasts and starting activities; the native-ad branch casts it to
     * Activity, so it must be one there.
     */
    public Context            context;
    /**
     * Master list, possibly holding null ad slots; AppsFilter reads it, and both single-row
     * locking and LockAllAppsTask remove from it.
     */
    public List<AppInfo>      appList;
    /**
     * The list the RecyclerView shows; it starts as the same object as appList and is replaced by
     * AppsFilter.publishResults.
     */
    public List<AppInfo>      filteredList;
    public AppLockPrefs       settings;
    /**
     * Created in LockAllAppsTask.onPreExecute and dismissed in its onPostExecute.
     */
    public Dialog             lockAllProgressDialog;
    /**
     * Told about each package as soon as its badge is tapped, and told again with an empty package
     * and position 0 after lock-all.
     */
    public AppRemovedCallback callback;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public AppListAdapter(Activity activity, Context context,
                          List<AppInfo> appList,
                          AppLockPrefs  settings,
                          AppRemovedCallback callback) {
        this.context  = context;
        this.activity = activity;
        this.settings = settings;
        this.callback = callback;

        // Called only for its side effect; the returned instance is not kept.
        ProgressDialogHelper.getInstance();

        // Same ad condition as getItemViewType; the two must stay in step or null slots would be
        // typed as app rows.
        boolean adsEnabled = AdManager.adsEnabled     == 1
                && (AdManager.nativeMode      == 1
                || AdManager.customAdsMode == 1
                || AdManager.nativeAlwaysShow == 1);

        if (adsEnabled) {
            // Inject a null placeholder (= native ad slot) every 5 apps
            List<AppInfo> withPlaceholders = new ArrayList<>();
            // Counts apps placed after the first one, and a null slot goes in whenever the count
            // is a multiple of 5. With apps A to G the result is A, null, B, C, D, E, F, null, G.
            int counter = 0;
            for (int i = 0; i < appList.size(); i++) {
                // The first app goes in with no slot before it, so the first ad follows it instead
                // of heading the list.
                if (withPlaceholders.size() >= 1) {
                    if (counter % 5 == 0) withPlaceholders.add(null);
                    withPlaceholders.add(appList.get(i));
                    counter++;
                } else {
                    withPlaceholders.add(appList.get(i));
                }
            }
            // Both fields point at the same new list, so a removal through one shows in the other.
            this.appList     = withPlaceholders;
            this.filteredList = withPlaceholders;
        } else {
            this.appList     = appList;
            this.filteredList = appList;
        }
    }

    public boolean showLock;

    public void setShowLock(boolean showLock) { this.showLock = showLock; }

    // ─── RecyclerView.Adapter ─────────────────────────────────────────────────

    @Override public int    getItemCount()        { return filteredList.size(); }
    /**
     * Ids are positions, so they change whenever rows shift.
     */
    @Override public long   getItemId(int pos)    { return pos; }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes ad type 1 only while the ad flags are on; otherwise it is typed 0
        // like an app row.
        if (filteredList.get(position) == null
                && AdManager.adsEnabled == 1
                && (AdManager.nativeMode == 1
                || AdManager.customAdsMode == 1
                || AdManager.nativeAlwaysShow == 1)) {
            return 1;   // ad slot
        }
        return 0;       // app row
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is an app row and type 1 an ad slot, matching getItemViewType.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clts_app_list_item, parent, false);
            return new AppViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hastag_native, parent, false);
            return new NativeAdViewHolder(v);
        }
        return null;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        viewHolder.setIsRecyclable(true);

        if (viewHolder.getItemViewType() == 0) {
            final AppViewHolder holder = (AppViewHolder) viewHolder;
            try {
                // Any exception while binding this row, including from a null entry, is caught by
                // the outer catch and leaves the row unbound.
                final AppInfo app = filteredList.get(position);
                holder.name.setText(app.name);

                try {
                    Glide.with(context).load(app.icon).into(holder.icon);
                } catch (Exception e) { e.printStackTrace(); }

                // app is captured at bind time; the delayed lock step below finds its current
                // position.
                holder.lockBadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The slide-out is shortened to 100 ms, and the same duration is the
                            // delay before the lock is applied, so the row leaves after the
                            // animation.
                            Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
                            anim.setDuration(100L);
                            holder.itemView.startAnimation(anim);

                            final String pkg = app.packageName;
                            // Three outcomes: this app itself cannot be locked, a missing first
                            // setup opens the pattern screen, and a package whose preference is
                            // already true gets no further action.
                            if (pkg.equals(context.getPackageName())) {
                                Toast.makeText(context, "This App Can't Be Lock", Toast.LENGTH_SHORT).show();
                            } else if (!settings.isPreSetup()) {
                                context.startActivity(new Intent(activity, CLTS_FirstTimePatternActivity.class));
                            } else if (!settings.preferences.getBoolean(pkg, false)) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override public void run() {
                                        // The position is looked up when this step runs, since
                                        // earlier removals may have shifted it; -1 means the app
                                        // is no longer shown, for example after a search replaced
                                        // filteredList, and nothing is done.
                                        int pos = filteredList.indexOf(app);
                                        if (pos < 0) return;
                                        // Bumps the shared counter in AppUtils, then writes the
                                        // locked flag and calls lockPackage before touching the
                                        // lists.
                                        AppUtils.lockCount++;
                                        settings.setPackageLocked(pkg, Boolean.TRUE);
                                        settings.lockPackage(pkg, null, null, Boolean.FALSE);
                                        // The row is removed at the app's current position in
                                        // the list, found when this step runs.
                                        filteredList.remove(pos);
                                        notifyItemRemoved(pos);
                                        // Rebinds rows from pos onward so their positions match
                                        // the shorter list.
                                        notifyItemRangeChanged(pos, filteredList.size());
                                        // Also drops the package from appList by name, skipping ad
                                        // slots; when appList is the same object as filteredList,
                                        // the app was already removed above and nothing matches.
                                        for (int i = 0; i < appList.size(); i++) {
                                            if (appList.get(i) != null && appList.get(i).packageName.equals(pkg)) {
                                                appList.remove(i);
                                            }
                                        }
                                        CLTS_AppsListActivity.totalText.setText("Application");
                                        notifyDataSetChanged();
                                        // If every remaining entry is a null slot, or the list is
                                        // empty (0 equals 0), the empty layout shows. For example,
                                        // [A, null] has one null out of two entries, so the layout
                                        // stays hidden.
                                        if (Collections.frequency(appList, null) == appList.size()) {
                                            CLTS_AppsListActivity.emptyLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            CLTS_AppsListActivity.emptyLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }, anim.getDuration());
                                // Runs at once, before the delayed removal, and passes the
                                // bind-time position, which may differ from the pos found later.
                                callback.onItemRemoved(pkg, position);
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) { e.printStackTrace(); }

        } else if (viewHolder.getItemViewType() == 1) {
            NativeAdViewHolder bannerHolder = (NativeAdViewHolder) viewHolder;
            // The context is cast to Activity for AdManager, which draws the ad into this holder's
            // container and image.
            Activity      act = (Activity) context;
            AdManager manager = AdManager.getInstance(act);
            manager.showNativeAds(act, bannerHolder.nativeContainer, bannerHolder.nativeImage, 1);
        }
    }

    // ─── Inner ViewHolders ────────────────────────────────────────────────────

    public class NativeAdViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * Found in item_hastag_native and handed to AdManager.showNativeAds together with
         * nativeImage.
         */
        public final ViewGroup nativeContainer;
        public final ImageView nativeImage;

        public NativeAdViewHolder(View view) {
            super(view);
            nativeContainer = (ViewGroup) view.findViewById(R.id.native_container);
            nativeImage     = (ImageView)  view.findViewById(R.id.native_space_img);
        }
    }

    public class AppViewHolder
            extends RecyclerView.ViewHolder {

        public RoundedImageView icon;
        public TextView         name;
        public ImageView        lockBadge;

        public AppViewHolder(View view) {
            super(view);
            this.icon      = (RoundedImageView) view.findViewById(R.id.ivIcon);
            this.name      = (TextView)         view.findViewById(R.id.tvName);
            this.lockBadge = (ImageView)         view.findViewById(R.id.ivUnloked);
        }
    }

    // ─── AsyncTask applying the lock to every listed app ──────────────────────

    @SuppressLint("StaticFieldLeak")
    public class LockAllAppsTask
            extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Kept on the adapter so onPostExecute can dismiss it; being non-cancelable, it stays
            // up until the task finishes.
            AppListAdapter.this.lockAllProgressDialog = new Dialog(activity, R.style.MyDialog);
            AppListAdapter.this.lockAllProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AppListAdapter.this.lockAllProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AppListAdapter.this.lockAllProgressDialog.setCancelable(false);
            AppListAdapter.this.lockAllProgressDialog.setContentView(R.layout.clts_dialog_applockunlock_progress);
            AppListAdapter.this.lockAllProgressDialog.show();
        }

        @Override
        public Void doInBackground(Void[] params) {
            // Runs on a background thread; each non-null entry is written through AppLockPrefs the
            // same way a single badge tap does.
            for (int i = 0; i < appList.size(); i++) {
                // Skip native ad placeholders
                if (appList.get(i) == null) continue;
                String pkg = appList.get(i).packageName;
                settings.setPackageLocked(pkg, Boolean.TRUE);
                settings.lockPackage(pkg, null, null, Boolean.FALSE);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void _v) {
            super.onPostExecute(_v);
            // Every entry has been locked, so the list is emptied, ad slots included, and the view
            // is refreshed.
            appList.clear();
            notifyDataSetChanged();
            // The callback gets an empty package name and position 0 here instead of a single app.
            callback.onItemRemoved("", 0);
            if (AppListAdapter.this.lockAllProgressDialog.isShowing()
                    && AppListAdapter.this.lockAllProgressDialog != null) {
                AppListAdapter.this.lockAllProgressDialog.dismiss();
            }
        }
    }
}
