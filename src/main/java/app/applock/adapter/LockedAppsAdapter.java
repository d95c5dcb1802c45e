/*
 * Displays the locked apps held in AppLockPrefs as a RecyclerView list, and can mix in null
 * placeholder rows that are bound as native ad slots through AdManager. Each app row shows an icon
 * and a name. Tapping the unlock icon slides the row out, then clears the lock and removes the row
 * after the animation delay. Tapping the row or its level icon opens a dialog to set, change, view
 * or remove a per-app password, or to drop the app from the list. UnlockAllTask unlocks every
 * listed package off the main thread and then empties the list, and removals are reported to the
 * AppRemovedCallback.
 */
package app.applock.adapter;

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
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ShowPassdActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_SingleAppPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import callback.AppRemovedCallback;
import model.AppInfo;
import model.LockedAppEntry;
import util.ViewInflater;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View type 0 is an app row and view type 1 is an ad slot. Both kinds share one list, in which a
 * null entry marks an ad slot.
 */
public class LockedAppsAdapter extends RecyclerView.Adapter {

    /**
     * The ad calls and the dialog click handlers cast this to Activity, so it must be an Activity
     * instance for those paths to work.
     */
    public Context context;
    public Activity activity;
    /**
     * The constructor assigns the same list object to both filteredList and appList, so a removal
     * made through one is seen through the other.
     */
    public List<AppInfo> filteredList;
    public List<AppInfo> appList;
    public AppRemovedCallback listener;
    public AppLockPrefs lockPrefs;
    /**
     * Created and shown in UnlockAllTask.onPreExecute and dismissed in its onPostExecute.
     */
    public Dialog progressDialog;

    public LockedAppsAdapter(Activity activity, Context context, List<AppInfo> appList, AppLockPrefs lockPrefs, AppRemovedCallback callback) {
        this.context = context;
        this.activity = activity;
        this.listener = callback;
        this.lockPrefs = lockPrefs;
        // getItemViewType repeats this same flag check, so placeholders are only typed as ad rows
        // while these flags still hold.
        if (AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) {

            //add blank object for native ads in list
            List<AppInfo> apps = new ArrayList<>();
            // j counts the apps added after the first one. A null is inserted whenever j is a
            // multiple of 5. For seven apps A to G the result is A, null, B, C, D, E, F, null, G.
            int j = 0;
            for (int i = 0; i < appList.size(); i++) {
                // The first app is always added without a placeholder, so the list never starts
                // with an ad slot.
                if (apps.size() >= 1) {
                    //add native placeholder
                    if (j % 5 == 0) {
                        apps.add(null);
                    }
                    apps.add(appList.get(i));
                    j++;
                } else {
                    apps.add(appList.get(i));
                }
            }
            // The caller's list is left untouched in this branch. The adapter works on its own
            // copy that includes the placeholders.
            this.appList = apps;
            this.filteredList = apps;
        } else {
            this.appList = appList;
            this.filteredList = appList;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes placeholder entries, so it can exceed the number of apps.
        return filteredList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever rows above are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        //check native placeholder
        if (appList.get(position) == null && AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) {
            // A null entry becomes an ad row here. Every other entry is bound as an app row.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType only returns 0 or 1, so one of the two branches below always fills the
        // holder.
        RecyclerView.ViewHolder holder = null;
        if (i == 0) {
            View view = ViewInflater.inflate(viewGroup, R.layout.clts_app_locked_list_item, viewGroup, false);
            holder = new AppViewHolder(view);
        } else if (i == 1) {
            //Native ad view holder
            View content = ViewInflater.inflate(viewGroup, R.layout.item_hastag_native, viewGroup, false);
            holder = new NativeAdViewHolder(content);
        }
        return holder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder myViewHolder, final int position) {
        myViewHolder.setIsRecyclable(true);
        switch (myViewHolder.getItemViewType()) {
            case 1:
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) myViewHolder;
                // The ad content is loaded into the holder's container and image each time the
                // slot is bound.
                AdManager.getInstance((Activity) context).showNativeAds((Activity) context, nativeAdViewHolder.nativeContainer, nativeAdViewHolder.nativeImage, 1);
                break;
            case 0:
                try {
                    final AppViewHolder holder = (AppViewHolder) myViewHolder;
                    // The whole app-row binding sits inside a try, so any exception during binding
                    // is printed and that row stays partly bound.
                    final AppInfo item = filteredList.get(position);
                    AppLockPrefs appLocker = lockPrefs;
                    String packageName = item.packageName;
                    Boolean locked = false;
                    // The last matching entry decides the state.
                    List<LockedAppEntry> packages = appLocker.getLockedPackages();
                    for (int i = 0; i < packages.size(); i++) {
                        LockedAppEntry entry = packages.get(i);
                        String packName = entry.packageName;
                        if (packName != null) {
                            if (packName.equals(packageName)) {
                                locked = entry.locked;
                            }
                        }
                    }

                    // Both variables reference the same lockLevelIcon view, so the chosen
                    // background lands on that view whatever locked is.
                    ImageView applyIconlock = holder.lockLevelIcon;
                    ImageView applyIconunlock = holder.lockLevelIcon;
                    (locked ? applyIconlock : applyIconunlock).setBackgroundResource(R.drawable.clts_ic_levelpwd_unlock);
                    holder.nameText.setText(item.name);
                    // Glide loads item.icon into the icon view asynchronously, tied to the
                    // lifetime of context.
                    Glide.with(context).load(item.icon).into(holder.icon);
                    holder.unlockIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The animation is shortened to 100 ms, and that same duration is
                                // used as the delay for the removal below.
                                Animation slide_out_right = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
                                slide_out_right.setDuration(100);
                                holder.itemView.startAnimation(slide_out_right);
                                // The item is captured at bind time; the delayed removal below
                                // finds its current position.
                                final String packageName = item.packageName;
                                // Only a package that is still locked gets the delayed removal and
                                // the callback. Otherwise the tap just plays the animation.
                                if (lockPrefs.isPackageLocked(packageName)) {
                                    // A Handler made on the click thread posts the Runnable back
                                    // to that thread, here the main thread, so it can touch views.
                                    final Handler handler = new Handler();
                                    // remove the entry once the slide-out animation has finished
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This increments the shared AppUtils.counter and
                                            // keeps it mod 5. For example, a counter of 4 becomes
                                            // 5 and gives 0. The local value itself is not used
                                            // further.
                                            int currentCounter = ++AppUtils.counter % 5;
                                            lockPrefs.setPackageLocked(packageName, false);
                                            lockPrefs.removeLockedPackage(packageName);
                                            // If the item is already gone when the delay ends, the
                                            // method returns here, but the prefs changes above
                                            // have already been made.
                                            int index = filteredList.indexOf(item);
                                            if (index < 0) {
                                                return;
                                            }
                                            filteredList.remove(index);
                                            LockedAppsAdapter.this.notifyItemRemoved(index);
                                            // Rows from index to the end are invalidated so that
                                            // their bound positions are refreshed after the shift.
                                            LockedAppsAdapter.this.notifyItemRangeRemoved(index, LockedAppsAdapter.this.filteredList.size());
                                            // This pass removes any remaining entry with the same
                                            // package name through appList, skipping ad
                                            // placeholders.
                                            for (int i = 0; i < appList.size(); i++) {
                                                if (appList.get(i) != null) {
                                                    AppInfo info = appList.get(i);
                                                    if (info.packageName.equals(packageName)) {
                                                        appList.remove(i);
                                                    }
                                                }
                                            }
                                            // The total label on the hosting activity is reached
                                            // through its static field and reset to fixed text.
                                            CLTS_LockedAppsListActivity.tvTotal.setText("Application");
                                            LockedAppsAdapter.this.notifyDataSetChanged();
                                            // The empty layout is switched on once no app entries
                                            // are left; leftover ad placeholders are cleared.
                                            if (Collections.frequency(appList, null) == appList.size()) {
                                                // For example, a list holding only [null] has one
                                                // null out of one entry, so it is cleared. An empty
                                                // list also matches, because 0 equals 0.
                                                appList.clear();
                                                LockedAppsAdapter.this.notifyDataSetChanged();
                                                CLTS_LockedAppsListActivity.lytEmptyApp.setVisibility(View.VISIBLE);
                                            } else {
                                                CLTS_LockedAppsListActivity.lytEmptyApp.setVisibility(View.GONE);
                                            }
                                        }
                                    }, slide_out_right.getDuration());

                                    // This is called right away, before the delayed Runnable runs,
                                    // and passes the position captured when the row was bound.
                                    listener.onItemRemoved(packageName, position);
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            showActionDialog(item, position);
                        }

                    });
                    holder.lockLevelIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showActionDialog(item, position);
                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call. Which buttons are shown depends on whether the package
     * has its own password, and each action holds on to the item and the bound position.
     */
    public void showActionDialog(final AppInfo item, int position) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The dialog content is set here, so the findViewById calls below must come after it.
        ViewInflater.setupDialog(0, dialog.getWindow(), dialog, false, R.layout.clts_dialog_singleapp_pwd);

        ImageView tvClose = dialog.findViewById(R.id.tvClose);
        TextView tvSet = dialog.findViewById(R.id.tvSet);

        TextView tvChange = dialog.findViewById(R.id.tvChange);
        TextView tvView = dialog.findViewById(R.id.tvView);
        TextView tvView2 = dialog.findViewById(R.id.tvView2);
        TextView tvRemove = dialog.findViewById(R.id.tvRemove);
        TextView tvRemove2 = dialog.findViewById(R.id.tvRemove2);
        TextView tvRemoveApp = dialog.findViewById(R.id.tvRemoveApp);
        // Settings for this package are loaded before AppUtils.currentHasOwnPassword is read below.
        lockPrefs.loadPackageSettings(item.packageName);
        tvSet.setText(new SpannableString("Set"));
        tvChange.setText(new SpannableString("Change"));
        tvView.setText(new SpannableString("View"));
        tvRemove.setText(new SpannableString("Remove"));
        // With a password set, Change, View and Remove are active. Without one, Set is shown and
        // the disabled View and Remove are swapped for their tvView2 and tvRemove2 variants.
        if (AppUtils.currentHasOwnPassword) {
            tvSet.setVisibility(View.GONE);
            tvChange.setVisibility(View.VISIBLE);
            tvView.setEnabled(true);
            tvRemove.setEnabled(true);
            tvView.setVisibility(View.VISIBLE);
            tvView2.setVisibility(View.GONE);
            tvRemove.setVisibility(View.VISIBLE);
            tvRemove2.setVisibility(View.GONE);
        } else {
            tvSet.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.GONE);
            tvView.setEnabled(false);
            tvRemove.setEnabled(false);
            tvView.setVisibility(View.GONE);
            tvView2.setVisibility(View.VISIBLE);
            tvRemove.setVisibility(View.GONE);
            tvRemove2.setVisibility(View.VISIBLE);
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next screen only opens from onComplete, after AdManager finishes its
                // interstitial handling for the given interval.
                AdManager.getInstance((Activity) context).showInterstitialIn(((Activity) context), new AdCallback() {
                    @Override
                    public void onComplete() {
                        // The chosen package, name and icon go into AppUtils static fields before
                        // the pattern lock activity is started.
                        AppUtils.selectedPackage = item.packageName;
                        AppUtils.selectedName = item.name;
                        AppUtils.selectedIcon = item.icon;
                        context.startActivity(new Intent(context, CLTS_SingleAppPatternLockActivity.class));
                        dialog.dismiss();
                    }
                }, AdManager.interstitialInterval);
            }
        });

        // Runs the same steps as Set, opening the same pattern lock activity for this package.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance((Activity) context).showInterstitialIn(((Activity) context), new AdCallback() {
                    @Override
                    public void onComplete() {
                        AppUtils.selectedPackage = item.packageName;
                        AppUtils.selectedName = item.name;
                        AppUtils.selectedIcon = item.icon;
                        context.startActivity(new Intent(context, CLTS_SingleAppPatternLockActivity.class));
                        dialog.dismiss();
                    }
                }, AdManager.interstitialInterval);
            }
        });

        tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AdManager.getInstance((Activity) context).showInterstitialIn(((Activity) context), new AdCallback() {
                    @Override
                    public void onComplete() {
                        // Unlike Set and Change, nothing about the selected item is stored before
                        // this activity starts.
                        Intent intent = new Intent(context, CLTS_ShowPassdActivity.class);
                        context.startActivity(intent);
                        dialog.dismiss();

                    }
                }, AdManager.interstitialInterval);
            }
        });

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast reports success only when AppUtils.currentHasOwnPassword is true. The
                // dialog closes in both cases.
                if (AppUtils.currentHasOwnPassword) {
                    // This rewrites the package's lock entry with two empty strings and false.
                    lockPrefs.lockPackage(item.packageName, "", "", false);
                    Toast.makeText(context,"Password Remove Success",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"Please Set First Password",Toast.LENGTH_SHORT).show();

                }
                // Every row is rebound so that the list reflects the changed prefs.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        tvRemoveApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockPrefs.setPackageLocked(item.packageName, false);
                lockPrefs.removeLockedPackage(item.packageName);
                // This uses the position captured at bind time rather than looking the item up, so
                // it relies on the list not having shifted since that bind.
                filteredList.remove(position);
                LockedAppsAdapter.this.notifyItemRemoved(position);
                LockedAppsAdapter.this.notifyItemRangeRemoved(position, LockedAppsAdapter.this.filteredList.size());
                for (int i = 0; i < appList.size(); i++) {
                    if (appList.get(i) != null) {
                        AppInfo info = appList.get(i);
                        if (info.packageName.equals(item.packageName)) {
                            appList.remove(i);
                        }
                    }
                }
                LockedAppsAdapter.this.notifyDataSetChanged();
                // The callback receives the package name and the same bind-time position.
                listener.onItemRemoved(item.packageName, position);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Looks up the row's views once, so that binding only sets their content.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView icon;
        public ImageView unlockIcon;
        public ImageView lockLevelIcon;
        public TextView nameText;

        public AppViewHolder(View view) {
            super(view);
            this.icon = (RoundedImageView) view.findViewById(R.id.ivIcon);
            this.nameText = (TextView) view.findViewById(R.id.tvName);
            this.unlockIcon = (ImageView) view.findViewById(R.id.ivUnloked);
            this.lockLevelIcon = (ImageView) view.findViewById(R.id.ivLevelLockPwd);
        }
    }

    /**
     * Holds the container and image that AdManager fills when an ad slot is bound.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public final ViewGroup nativeContainer;
        public final ImageView nativeImage;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            this.nativeContainer = (ViewGroup) itemView.findViewById(R.id.native_container);
            this.nativeImage = (ImageView) itemView.findViewById(R.id.native_space_img);

        }
    }

    /**
     * This runs over every entry in appList, and the whole list is cleared afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnlockAllTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = new Dialog(activity, R.style.MyDialog);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.clts_dialog_applockunlock_progress);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Placeholders are skipped by the null check. Each package is unlocked and then
            // removed from the stored locked list.
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i) == null) {
                    continue;
                }
                String packageName = appList.get(i).packageName;
                lockPrefs.setPackageLocked(packageName, false);
                lockPrefs.removeLockedPackage(packageName);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Because both list fields share one object, clearing appList also empties
            // filteredList and the item count drops to zero.
            appList.clear();
            notifyDataSetChanged();
            // An empty package name and position 0 tell the callback that everything was removed
            // at once.
            listener.onItemRemoved("", 0);
            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
