/*
 * Lists the launcher apps whose package the AppLockPrefs store reports as locked, sorted by label,
 * in a vertical RecyclerView with a text filter and an unlock-all dialog. onCreate wires the views
 * and starts an AppLoadTask, and onResume starts another whenever AppUtils.needsReload is set. The
 * task collects matches off the main thread into its own list and only swaps that list into apps
 * and builds a new adapter in onPostExecute. The same task is then the adapter's removal callback
 * and toggles the empty view. tvTotal and lytEmptyApp are static and are reassigned by each
 * onCreate.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.ProgressDialogHelper;
import app.applock.adapter.LockedAppsAdapter;
import app.applock.adapter.LockedAppsFilter;
import app.dialog.listeners.UnlockAllAppsClickListener;
import app.dialog.listeners.UnlockAllCancelListener;
import app.dialog.listeners.UnlockAllCloseListener;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import callback.AppRemovedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.AppInfo;

public class CLTS_LockedAppsListActivity extends AppCompatActivity{
    public Animation clickAnim;
    public List<AppInfo> apps;
    public RecyclerView appList;
    public LockedAppsAdapter adapter;
    public AppLockPrefs store;
    public ProgressDialogHelper loader;
    public ImageView iv_back;
    public TextView title_head;

    public ImageView iv_AllUnLock;
    public LinearLayout lytSearch;
    public EditText edtSearch;
    public ImageView ivSearch;
    public static TextView  tvTotal;
    public static LinearLayout lytEmptyApp;
    /**
     * Search is enabled only while apps holds at least one entry, so it is rechecked after every
     * load and on each tap of the search row. apps is never null here, because execute() in
     * onCreate runs onPreExecute synchronously and assigns an empty list before any listener can
     * fire.
     */
    public void updateSearchEnabled() {
        boolean hasData = this.apps.size() != 0;
        this.edtSearch.setEnabled(hasData);
        this.ivSearch.setEnabled(hasData);
        if (!hasData) {
            Toast.makeText(this, "No App Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
                // AppState.appsChanged is set and the activity finishes only inside onComplete, so
                // leaving this screen depends on AdManager invoking that callback.
                AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        AppState.appsChanged = true;
                        finish();
                    }
                }, AdManager.interstitialInterval);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_lockedapplist);


        ViewGroup bannerView = findViewById(R.id.banner_container);
        AdManager.getInstance(CLTS_LockedAppsListActivity.this).showBanner(CLTS_LockedAppsListActivity.this,bannerView);


        AdManager.getInstance(CLTS_LockedAppsListActivity.this);
        RelativeLayout relativeLayout=findViewById(R.id.rl_anim_header);
        AdManager.showGifHeader(CLTS_LockedAppsListActivity.this,relativeLayout);
        iv_back = findViewById(R.id.iv_back);
        title_head = findViewById(R.id.title_head);
        title_head.setText("Locked Application");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvTotal = findViewById(R.id.tvTotal);

        iv_AllUnLock = findViewById(R.id.iv_AllUnLock);

        lytSearch = findViewById(R.id.lytSearch);
        edtSearch = findViewById(R.id.edtSearch);
        ivSearch = findViewById(R.id.ivSearch);

        ProgressBar progressbar = findViewById(R.id.progressbar);
        lytEmptyApp=findViewById(R.id.lytEmptyApp);
        appList = findViewById(R.id.recyclerview);





        // With a vertical, non-reversed layout the list starts at the top in the comparator's
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CLTS_LockedAppsListActivity.this, RecyclerView.VERTICAL,false);
        appList.setLayoutManager(layoutManager);

        store = new AppLockPrefs(this);
        loader = ProgressDialogHelper.getInstance();
        clickAnim = AnimationUtils.loadAnimation(this, R.anim.btnclick);
        // This is the first load. onResume may start another one, but only when needsReload was
        // set elsewhere.
        new AppLoadTask().execute();



        lytSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSearchEnabled();
            }
        });
        // Each keystroke builds a fresh LockedAppsFilter over whatever adapter is current at that
        // moment. Exceptions are printed rather than propagated, so a filter failure leaves the
        // list as it was.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    new LockedAppsFilter(adapter).filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        iv_AllUnLock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown only when the last load found locked apps. An empty list
                // gets a toast instead.
                if (apps.size()!=0){

                    // setCancelable(false) means back presses and outside taps leave the dialog
                    // open. Each of the three listeners receives the dialog so it can be dismissed
                    // from there.
                    Dialog dialog = new Dialog(CLTS_LockedAppsListActivity.this, R.style.MyDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.clts_dialog_all_lock);

                    final TextView textTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                    final ImageView tvClose = (ImageView) dialog.findViewById(R.id.tvClose);
                    final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    final TextView tvInfo = (TextView) dialog.findViewById(R.id.tvInfo);
                    final TextView tvLock = (TextView) dialog.findViewById(R.id.tvLock);

                    textTitle.setText("UnLock All Apps");
                    tvInfo.setText("Are you sure Unlock All Apps");
                    tvLock.setText("UnLocked All");

                    tvLock.setOnClickListener(new UnlockAllAppsClickListener(CLTS_LockedAppsListActivity.this, tvLock, dialog));
                    tvClose.setOnClickListener(new UnlockAllCloseListener(CLTS_LockedAppsListActivity.this, dialog));
                    tvCancel.setOnClickListener(new UnlockAllCancelListener(CLTS_LockedAppsListActivity.this, dialog));

                    dialog.show();
                }else {
                    AppUtils.showToast(CLTS_LockedAppsListActivity.this, "No app found");
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the task is started, so one request causes one reload even if
        // onResume runs again.
        if (AppUtils.needsReload) {
            new AppLoadTask().execute();
            AppUtils.needsReload = false;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class AppLoadTask extends AsyncTask<Void, Void, Void> implements AppRemovedCallback {
        private final List<AppInfo> found = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loader.showProgress(CLTS_LockedAppsListActivity.this,false);
            // Resetting apps here means anything that counts apps during a load sees zero rather
            // than the previous results.
            apps = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {

            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // queryIntentActivities returns one entry per launcher activity, so a locked package
            // with two launcher activities is added twice.
            List<ResolveInfo> packs = getPackageManager().queryIntentActivities(mainIntent, 0);
            PackageManager pm = getPackageManager();

            for (ResolveInfo p : packs){
                AppInfo info = new AppInfo();
                String appLabel = p.loadLabel(getPackageManager()).toString();
                String packageName = p.activityInfo.packageName;
                Drawable icon = p.loadIcon(pm);

                if (store.isPackageLocked(packageName)) {
                    info.name = "" + appLabel;
                    info.packageName = "" + packageName;
                    info.icon = icon;
                    found.add(info);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);

            try {
                apps = found;
                // String.compareTo is case-sensitive, so "Maps" sorts before "camera" because 'M'
                // (77) is less than 'c' (99).
                Collections.sort(apps, new AppNameComparator());
                // The list is hidden first and shown again only when there is something to
                // display. An empty result leaves only lytEmptyApp visible.
                appList.setVisibility(View.GONE);

                if (apps.size() != 0) {
                    tvTotal.setText("Application");
                    lytEmptyApp.setVisibility(View.GONE);
                    appList.setVisibility(View.VISIBLE);
                    // The adapter is rebuilt on every load, and this task is passed in as its
                    // AppRemovedCallback.
                    adapter = new LockedAppsAdapter(CLTS_LockedAppsListActivity.this, CLTS_LockedAppsListActivity.this, apps, store, this);
                    appList.setAdapter(adapter);
                }else{
                    lytEmptyApp.setVisibility(View.VISIBLE);
                    tvTotal.setText("Application");
                }
                updateSearchEnabled();
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                // The progress dialog shown in onPreExecute is hidden here even when building the
                // adapter throws.
                loader.hideProgress();
            }

        }

        @Override
        public void onItemRemoved(String packageName, int position) {
            tvTotal.setText("Application");

            if (apps.size() != 0) {
                lytEmptyApp.setVisibility(View.GONE);
            }else{
                lytEmptyApp.setVisibility(View.VISIBLE);
                appList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ordering is raw lexicographic by name, with no locale or case folding.
     */
    public class AppNameComparator implements Comparator<AppInfo> {
        /**
         * AppInfo.name is always built as "" + label, so this comparator never sees a null name
         * from the load task.
         */
        public int compare(AppInfo left, AppInfo right) {
            return left.name.compareTo(right.name);
        }
    }

}
