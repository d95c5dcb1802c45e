/*
 * Shows the launchable apps that are not locked yet, so the user can choose apps to lock. onCreate
 * wires the views, creates the lock preferences and progress helper, then starts AppLoadTask. That
 * task shows progress, collects launcher activities off the main thread, and on the main thread
 * sorts them and hands them to an AppListAdapter. The search box filters through that adapter, and
 * updateSearchState turns search on or off depending on whether any apps were found. The lock-all
 * button opens a confirmation dialog whose buttons are handled by separate listener classes, and
 * leaving the screen waits for an interstitial callback before finishing.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.applock.adapter.AppListAdapter;
import app.applock.adapter.AppsFilter;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.ProgressDialogHelper;
import app.dialog.listeners.LockAllAppsClickListener;
import app.dialog.listeners.LockAllCancelListener;
import app.dialog.listeners.LockAllCloseListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import callback.AppRemovedCallback;
import util.ViewInflater;
import model.AppInfo;

public class CLTS_AppsListActivity extends AppCompatActivity {

    public ImageView backButton, allLockButton, searchButton;
    /**
     * Held statically rather than per instance, so every onCreate replaces it with the newest
     * activity's view; emptyLayout below works the same way.
     */
    public static TextView totalText;
    public TextView titleView;
    public EditText searchEditText;
    public RecyclerView recyclerView;

    /**
     * Replaced by a new empty list in AppLoadTask.onPreExecute, filled in doInBackground, and read
     * by the lock-all button and updateSearchState.
     */
    public List<AppInfo> apps;
    public AppListAdapter adapter;
    public ProgressDialogHelper progressHelper;
    public AppLockPrefs lockManager;
    public Animation clickAnimation;
    public static LinearLayout emptyLayout;

    @SuppressLint("StaticFieldLeak")
    public class AppLoadTask extends AsyncTask<Void, Integer, Void> implements AppRemovedCallback {

        @Override
        public Void doInBackground(Void... voidArr) {
            Drawable icon;
            String appName;
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(mainIntent, 0);
            PackageManager pm = getPackageManager();
            for (ResolveInfo resolveInfo : resolveInfos) {
                AppInfo appInfo = new AppInfo();
                appName = resolveInfo.loadLabel(getPackageManager()).toString();
                String packageName = resolveInfo.activityInfo.packageName;
                icon = resolveInfo.loadIcon(pm);
                // Skips packages already locked and this app itself, leaving only apps that can
                // still be locked.
                if (!(lockManager.isPackageLocked(packageName)) && !packageName.equals(getPackageName())) {
                    appInfo.name = ViewInflater.withPrefix("", appName);
                    appInfo.packageName = ViewInflater.withPrefix("", packageName);
                    appInfo.icon = icon;
                    apps.add(appInfo);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            try {
                // String.compareTo is case-sensitive, so "Zoom" sorts before "camera" because 'Z'
                // (90) is below 'c' (99).
                Collections.sort(apps, new AppNameComparator());
                // The list is hidden first and shown again only when there is something to show.
                recyclerView.setVisibility(View.GONE);

                if (apps.size() != 0) {
                    totalText.setText("Application");
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The adapter is created only on this branch, so when no apps are found
                    // adapter keeps its previous value, which is null on the first load.
                    adapter = new AppListAdapter(CLTS_AppsListActivity.this, CLTS_AppsListActivity.this, apps, lockManager, this);
                    adapter.setShowLock(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    totalText.setText("Application");
                }
                // Runs on both branches, so an empty result disables the search box and shows the
                // "No App Found" toast.
                updateSearchState();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so the progress dialog closes even if sorting or binding throws.
                progressHelper.hideProgress();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHelper.showProgress(CLTS_AppsListActivity.this, false);
            // A fresh list on every run keeps a second run from appending to the old results.
            apps = new ArrayList<>();
        }

        @Override
        public void onItemRemoved(String packageName, int position) {
        }
    }

    public class AppNameComparator implements Comparator<AppInfo> {

        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo2) {
            return appInfo.name.compareTo(appInfo2.name);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_applist);

        AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.banner_container));
        AdManager.getInstance(this).showGifHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header));

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.title_head);
        titleView.setText("Recommended Apps");
        backButton.setOnClickListener(v -> onBackPressed());
        totalText = (TextView) findViewById(R.id.tvTotal);
        allLockButton = (ImageView) findViewById(R.id.iv_AllLock);
        searchEditText = (EditText) findViewById(R.id.edtSearch);
        searchButton = (ImageView) findViewById(R.id.ivSearch);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        findViewById(R.id.progressbar);
        emptyLayout = (LinearLayout) findViewById(R.id.lytEmptyApp);

        // Orientation 1 is LinearLayoutManager.VERTICAL; false keeps normal top-to-bottom order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        lockManager = new AppLockPrefs(this);
        progressHelper = ProgressDialogHelper.getInstance();
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.btnclick);
        // execute() runs onPreExecute on this thread before returning, so apps is already a list
        // when the click handlers below can first run.
        new AppLoadTask().execute();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                try {
                    // A new AppsFilter is built over the current adapter on every keystroke; any
                    // exception is printed and the typed text is left unfiltered.
                    new AppsFilter(adapter).filter(s);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (adapter.getItemCount() != 0) {
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH: it hides the keyboard and consumes
                // the event, while other actions refresh the search state and are not consumed.
                if (i == 3) {
                    PermissionChecker.hideKeyboard(CLTS_AppsListActivity.this);
                    return true;
                }
                updateSearchState();
                return false;
            }
            return false;
        });

        allLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when the loaded list is non-empty; otherwise a toast is
                // shown instead.
                if (apps.size() != 0) {
                    Dialog allLockDialog = new Dialog(CLTS_AppsListActivity.this, R.style.MyDialog);
                    allLockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ViewInflater.setupDialog(0, allLockDialog.getWindow(), allLockDialog, false, R.layout.clts_dialog_all_lock);

                    TextView titleText = allLockDialog.findViewById(R.id.tvTitle);
                    ImageView closeButton = allLockDialog.findViewById(R.id.tvClose);
                    TextView infoText = allLockDialog.findViewById(R.id.tvInfo);
                    TextView lockAllButton = allLockDialog.findViewById(R.id.tvLock);

                    ((TextView) allLockDialog.findViewById(R.id.tvCancel)).setOnClickListener(new LockAllCancelListener(CLTS_AppsListActivity.this, allLockDialog));

                    titleText.setText("Lock All Apps");
                    infoText.setText("Are you sure Lock All Apps");
                    lockAllButton.setText("Lock All");

                    lockAllButton.setOnClickListener(new LockAllAppsClickListener(CLTS_AppsListActivity.this, lockAllButton, allLockDialog));

                    closeButton.setOnClickListener(new LockAllCloseListener(CLTS_AppsListActivity.this, allLockDialog));

                    allLockDialog.show();
                } else {
                    AppUtils.showToast(CLTS_AppsListActivity.this, "No app found");
                }
            }
        });
    }

    /**
     * Both the search box and the search button follow the same flag, so neither can be used while
     * the list is empty.
     */
    public void updateSearchState() {
        boolean enableSearch = apps.size() != 0;

        if (!enableSearch) {
            Toast.makeText(this, "No App Found", Toast.LENGTH_SHORT).show();
        }

        searchEditText.setEnabled(enableSearch);
        searchButton.setEnabled(enableSearch);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the interstitial callback completes. AppState.appsChanged is set
        // just before finish.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                AppState.appsChanged = Boolean.TRUE;
                finish();
            }
        }, AdManager.interstitialInterval);
    }
}
