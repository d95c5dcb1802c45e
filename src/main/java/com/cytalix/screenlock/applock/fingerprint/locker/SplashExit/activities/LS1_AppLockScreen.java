/*
 * Builds the app-lock home screen. It shows banner and native ads, asks for storage and camera
 * permissions, starts the locker service and, if screen lock is on, the charging monitor. It then
 * fills four four-column grids: unlocked apps, locked apps, intruder photos and vault files.
 * LoadAppsTask scans launcher apps and the intruder folders on a background thread, then
 * onPostExecute sorts the results and picks, for each section, between its grid and its empty
 * layout. onResume offers device-admin activation until it is granted or declined, and reloads the
 * lists whenever AppState.appsChanged has been set.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.google.android.gms.common.internal.Preconditions;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.ThemeSettingActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_DeviceAdminBroadcastReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.appcompat.app.AppCompatActivity;

import h6.a3_2;
import h6.b3_2;
import h6.i2_2;
import h6.j0_2;
import h6.j2_2;
import h6.l_2;
import h6.o3_2;
import h6.q3_2;
import h6.q_2;
import h6.s_2;
import h6.t_2;
import h6.y3_2;

import h7.bf0;
import h7.dw;
import h7.fx;
import h7.mf0;
import h7.q80;
import h7.s50;
import h7.tu;

import app.ads.AdCallback;
import ads.StorageAndBackgroundChecks;
import app.ads.AdManager;
import app.ads.NativeAdListener;
import app.ads.NativeAdLoadHandler;

import app.applock.adapter.AppsHorizontalAdapter;
import app.applock.adapter.HorizontalIntruderAdapter;
import app.applock.adapter.LockedAppsHorizontalAdapter;
import app.applock.adapter.VaultHorizontalAdapter;

import battery.ChargingMonitor;

import app.lock.ui.RefreshFileListTask;
import app.lock.ui.PermissionErrorListener;
import app.lock.ui.OpenAppsListListener;
import app.lock.ui.OpenWhoUnlockedListener;
import app.lock.ui.OpenLockedAppsListener;
import app.lock.ui.OpenVaultListener;
import app.lock.ui.PermissionsCheckListener;

import model.AppInfo;

import tracker.ActivityTracker;

import app.applock.core.AppState;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.applock.core.ProgressDialogHelper;
import app.applock.core.LockerStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fields set in onCreate are read later by onResume and LoadAppsTask, so those paths depend on
 * onCreate having run first, which the activity lifecycle ensures.
 */
public class LS1_AppLockScreen extends AppCompatActivity {

    /**
     * These views are static, so every instance shares them and each onCreate overwrites them with
     * the newest layout's views.
     */
    public static LinearLayout unlockedAppsLayout, lockedAppsLayout;
    public static RecyclerView unlockedAppsRecycler, lockedAppsRecycler, intruderRecycler, vaultRecycler;
    /**
     * Static and assigned in onCreate; the admin dialog's "No" handler reads it through the class
     * name, not through the instance.
     */
    public static AppLockPrefs appLockPrefs;
    public ProgressDialogHelper loadingDialog;
    /**
     * All three lists are replaced with new lists on each LoadAppsTask run. allApps holds every
     * launcher app except this one, and the other two split it by lock state.
     */
    public List<AppInfo> allApps;
    public List<AppInfo> unlockedApps;
    public List<AppInfo> lockedApps;

    /**
     * intruderImages is rebuilt from wrongImages followed by rightImages. vaultFiles is rebuilt
     * from imagePaths followed by videoPaths only when the vault option is on.
     */
    public List<String> wrongImages, rightImages, intruderImages, vaultFiles;
    /**
     * This class never assigns these lists, yet onPostExecute adds both into vaultFiles when the
     * vault is enabled, so they must already hold lists by then.
     */
    public ArrayList<String> imagePaths, videoPaths;
    public AppsHorizontalAdapter unlockedAppsAdapter;
    public LockedAppsHorizontalAdapter lockedAppsAdapter;
    public HorizontalIntruderAdapter intruderAdapter;
    public VaultHorizontalAdapter vaultAdapter;


    public ImageView seeAllUnlocked, seeAllLocked, seeAllIntruder, seeAllVault;

    public FrameLayout vaultSection;
    public LinearLayout emptyUnlockedLayout, emptyLockedLayout, emptyIntruderLayout, emptyVaultLayout;

    public ImageView backButton, settingsButton;
    public TextView titleText;
    public RelativeLayout animHeader;
    /**
     * adminDialog is kept so that onResume can check isShowing and avoid stacking a second admin
     * dialog on each resume.
     */
    public Dialog adminDialog, secondDialog;
    public LinearLayout noticeLayout;
    public Button noticeButton;
    /**
     * Both names are set to the hidden animation header in onCreate.
     */
    public static View lockScreenView, lockScreenFooter;
    public Dialog overlayDialog;
    public LinearLayout overlayLayout;
    public Button overlayButton;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad3_activity_main_applock);

        titleText = findViewById(R.id.title_head);
        animHeader = findViewById(R.id.rl_anim_header);
        // The header is hidden a few lines below, so both static references point at a view with
        // GONE visibility.
        lockScreenView = lockScreenFooter = animHeader;

        settingsButton = findViewById(R.id.iv_toolbaroption);
        settingsButton.setVisibility(View.VISIBLE);
        animHeader.setVisibility(View.GONE);
        titleText.setText(R.string.app_name);
        backButton = findViewById(R.id.iv_back);
        // The settings button is made visible and given a settings icon, replacing whatever the
        // layout declared.
        settingsButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_setting));

        // The first native ad and the banner are handed to AdManager. Only the second native
        // container is wired up by hand below.
        AdManager.getInstance(this)
                .showBanner(this, findViewById(R.id.banner_container));

        AdManager.getInstance(this).showNativeAds((this), findViewById(R.id.native_container),
                findViewById(R.id.native_space_img), 1);

        AdManager adsHelper = AdManager.getInstance(this);
        ViewGroup adContainer2 = findViewById(R.id.native_container2);
        // The second container's ad view is inflated and sized before the enable checks, so its
        // space is laid out even when no ad is then requested.
        View adLayout2 = adsHelper.inflateAdView(LS1_AppLockScreen.this, adContainer2, 1);
        adsHelper.setupNativeSpace(adLayout2, adContainer2);
        adsHelper.setNativeHeight(LS1_AppLockScreen.this, adContainer2, 1);

        // An ad is requested only when both adsEnabled and nativeMode are non-zero. Otherwise the
        // container is hidden when nativeAlwaysShow is 0, and kept with its inflated space when it
        // is not.
        if (AdManager.adsEnabled != 0 && AdManager.nativeMode != 0) {
            if (AdManager.nativeMode == 0 && AdManager.customAdsMode == 0
                    && AdManager.nativeAlwaysShow == 0) {
                adContainer2.setVisibility(View.GONE);
            } else {
                // Build and load the Google native ad for the second container
                String adUnitId = AdManager.nativeIds[0];
                // Preconditions.checkNotNull throws NullPointerException with this message if the
                // context is null, which stops the ad setup before any loader exists.
                Preconditions.checkNotNull(this, "context cannot be null");
                q_2 clientFactory = s_2.a.c;
                s50 adapterCreator = new s50();
                // The loader uses the first entry of AdManager.nativeIds as its ad unit.
                j0_2 loaderBuilder = (j0_2) new l_2(clientFactory, this, adUnitId, adapterCreator).d(this, false);
                // The load handler receives the container, the inflated layout and the same index
                // 1 used for inflation, so the loaded ad can be placed in that view.
                NativeAdLoadHandler loadHandler = new NativeAdLoadHandler(adsHelper, adContainer2, adLayout2, 1);
                // Each builder step catches its own RemoteException and only logs it, so one
                // failing step does not stop the next.
                try {
                    loaderBuilder.Z1(new q80(loadHandler));
                } catch (RemoteException e) {
                    mf0.h("Failed to add google native ad listener", e);
                }
                a6.s_2 videoOptions = new a6.s_2(new a6.s_2.a());
                try {
                    loaderBuilder.L3(new fx(4, false, -1, false, 1, new o3_2(videoOptions), false, 0));
                } catch (RemoteException e) {
                    mf0.h("Failed to specify native ad options", e);
                }
                NativeAdListener eventHandler = new NativeAdListener(adsHelper, 1, adContainer2);
                try {
                    loaderBuilder.V0(new q3_2(eventHandler));
                } catch (RemoteException e) {
                    mf0.h("Failed to set AdListener.", e);
                }
                a6.e_2 adLoader;
                try {
                    // If building the loader fails, a fallback loader is built so that the request
                    // code below still has an object to call.
                    adLoader = new a6.e_2(this, loaderBuilder.a(), y3_2.a);
                } catch (RemoteException e) {
                    mf0.e("Failed to build AdLoader.", e);
                    adLoader = new a6.e_2(this, new a3_2(new b3_2()), y3_2.a);
                }
                Log.e("kp_new", "onAdLoaded native : AdRequest1");
                // The request builder gets one test device id entry before the request object is
                // created from it.
                i2_2 requestBuilder = new i2_2();
                requestBuilder.d.add("TEST_DEVICE_ID_PLACEHOLDER");
                j2_2 adRequest = new j2_2(requestBuilder);
                tu.c(adLoader.b);
                // Based on both flags, the load is either handed to the bf0.b executor or made
                // directly on the calling thread. The direct path logs a RemoteException instead
                // of letting it escape onCreate.
                if ((Boolean) dw.c.e() && (Boolean) t_2.a.d.a(tu.T7)) {
                    bf0.b.execute(new a6.t_2(adLoader, adRequest));
                } else {
                    try {
                        adLoader.c.v3(adLoader.a.a(adLoader.b, adRequest));
                    } catch (RemoteException e) {
                        mf0.e("Failed to load ad.", e);
                    }
                }
            }
        } else if (AdManager.nativeAlwaysShow == 0) {
            adContainer2.setVisibility(View.GONE);
        }


        // Going through onBackPressed means the back arrow shows the same interstitial before
        // finishing as the system back button.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ThemeSettingActivity opens from onComplete, so navigation waits for that
                // callback.
                AdManager.getInstance(LS1_AppLockScreen.this).showInterstitialIn(LS1_AppLockScreen.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(LS1_AppLockScreen.this, ThemeSettingActivity.class));
                    }
                }, AdManager.interstitialInterval);
            }
        });


        unlockedAppsLayout = findViewById(R.id.lili);
        lockedAppsLayout = findViewById(R.id.lili2);

        // The request code 1234 is raised again on every onCreate while storage permission is
        // missing. On API 23 and above, Dexter below asks for the same permissions plus CAMERA.
        if (!StorageAndBackgroundChecks.hasStoragePermission(this)) {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
        }

        unlockedAppsRecycler = findViewById(R.id.recyclerview);
        lockedAppsRecycler = findViewById(R.id.recyclerview1);
        intruderRecycler = findViewById(R.id.recyclerview2);
        vaultRecycler = findViewById(R.id.recyclerview3);

        seeAllUnlocked = findViewById(R.id.tvSeeAll);
        seeAllLocked = findViewById(R.id.tvSeeAllLocked);
        seeAllIntruder = findViewById(R.id.tvSeeAllIntruder);
        seeAllVault = findViewById(R.id.tvSeeAllvault);

        vaultSection = findViewById(R.id.lytVault);
        emptyUnlockedLayout = findViewById(R.id.lytEmptyApp);
        emptyLockedLayout = findViewById(R.id.lytEmptyLockedApp);
        emptyIntruderLayout = findViewById(R.id.lytEmptyIntruder);
        emptyVaultLayout = findViewById(R.id.lytEmptyVault);

        // Each RecyclerView gets its own GridLayoutManager because RecyclerView does not let one
        // layout manager be attached to two views at once.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(LS1_AppLockScreen.this, 4);
        final GridLayoutManager gridLayoutManager1 = new GridLayoutManager(LS1_AppLockScreen.this, 4);
        final GridLayoutManager gridLayoutManager2 = new GridLayoutManager(LS1_AppLockScreen.this, 4);
        final GridLayoutManager gridLayoutManager3 = new GridLayoutManager(LS1_AppLockScreen.this, 4);

        unlockedAppsRecycler.setLayoutManager(gridLayoutManager);
        // The decoration's span count of 4 matches the grid's 4 columns, so spacing is worked out
        // per column correctly.
        unlockedAppsRecycler.addItemDecoration(new AppUtils.GridSpacingDecoration(4, AppUtils.getSpacing(LS1_AppLockScreen.this, 0), true));

        lockedAppsRecycler.setLayoutManager(gridLayoutManager1);
        lockedAppsRecycler.addItemDecoration(new AppUtils.GridSpacingDecoration(4, AppUtils.getSpacing(LS1_AppLockScreen.this, 0), true));
        lockedAppsRecycler.setItemAnimator(new DefaultItemAnimator());

        intruderRecycler.setLayoutManager(gridLayoutManager2);
        intruderRecycler.addItemDecoration(new AppUtils.GridSpacingDecoration(4, AppUtils.getSpacing(LS1_AppLockScreen.this, 0), true));
        intruderRecycler.setItemAnimator(new DefaultItemAnimator());

        vaultRecycler.setLayoutManager(gridLayoutManager3);
        vaultRecycler.addItemDecoration(new AppUtils.GridSpacingDecoration(4, AppUtils.getSpacing(LS1_AppLockScreen.this, 0), true));
        vaultRecycler.setItemAnimator(new DefaultItemAnimator());

        // Each "see all" icon opens its full list through a listener that is given this activity.
        seeAllUnlocked.setOnClickListener(new OpenAppsListListener(this));
        seeAllLocked.setOnClickListener(new OpenLockedAppsListener(this));
        seeAllIntruder.setOnClickListener(new OpenWhoUnlockedListener(this));
        seeAllVault.setOnClickListener(new OpenVaultListener(this));

        new ActivityTracker(this);
        // appLockPrefs must be set here before onResume or LoadAppsTask read it. The same static
        // is also used by the adapters built in onPostExecute.
        appLockPrefs = new AppLockPrefs(LS1_AppLockScreen.this);
        // The loading dialog comes from ProgressDialogHelper.getInstance(), and LoadAppsTask both
        // shows and hides it.
        loadingDialog = ProgressDialogHelper.getInstance();

        // On API 23 and above this method does not start LoadAppsTask itself: Dexter checks three
        // permissions and reports to the two listeners, which get this activity. Below API 23,
        // loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withContext(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new PermissionsCheckListener(this))
                    .withErrorListener(new PermissionErrorListener(this))
                    .onSameThread()
                    .check();
        } else {
            new LoadAppsTask().execute();
        }
        // Any exception from starting the service or the charging monitor is printed and
        // swallowed, so it does not abort onCreate.
        try {
            // The locker service is started only if AppUtils does not report it as already
            // running.
            if (!AppUtils.isServiceRunning(LS1_AppLockScreen.this, CLTS_LockerService.class)) {
                Intent intent = new Intent(LS1_AppLockScreen.this, CLTS_LockerService.class);
                startService(intent);
            }

            // On API 31 and above, a second getInstance call is made and startForApi31 runs after
            // start, so both paths are started.
            if (appLockPrefs.isSetScreenlockEnabled()) {
                ChargingMonitor monitor = ChargingMonitor.getInstance();
                monitor.context = CLTS_MyApplication.appContext;
                monitor.start();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ChargingMonitor sdk31Monitor = ChargingMonitor.getInstance();
                    sdk31Monitor.context = CLTS_MyApplication.appContext;
                    sdk31Monitor.startForApi31();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once the user taps "No", NOADMIN_ENABLE is stored as true and the admin prompt never
        // appears again.
        if (!appLockPrefs.preferences.getBoolean("NOADMIN_ENABLE", false)) {

            // The dialog is built only when admin is not enabled and no earlier instance is still
            // on screen.
            if (!appLockPrefs.isAdminEnabled() && (adminDialog == null || !adminDialog.isShowing())) {
                adminDialog = new Dialog(LS1_AppLockScreen.this, R.style.MyDialog);
                adminDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adminDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog cannot be cancelled, so only its two buttons close it.
                adminDialog.setCancelable(false);

                adminDialog.setContentView(R.layout.antiuninsatall_dialogbox);
                TextView noButton = adminDialog.findViewById(R.id.tvNo);
                TextView yesButton = adminDialog.findViewById(R.id.tvOk);

                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLockPrefs appPreferences = LS1_AppLockScreen.appLockPrefs;
                        appPreferences.editor.putBoolean("NOADMIN_ENABLE", true);
                        // commit writes synchronously, so the flag is stored before the dialog
                        // closes.
                        appPreferences.editor.commit();
                        adminDialog.dismiss();

                    }
                });

                yesButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // This asks the system to add CLTS_DeviceAdminBroadcastReceiver as a
                        // device admin, with request code 1003. The dialog closes right after the
                        // request is sent, whatever the user then chooses.
                        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                        ComponentName compName2 = new ComponentName(LS1_AppLockScreen.this, CLTS_DeviceAdminBroadcastReceiver.class);
                        Intent i2 = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        i2.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName2);
                        i2.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                                "To use all features activate it.");
                        startActivityForResult(i2, 1003);

                        adminDialog.dismiss();
                    }
                });


                adminDialog.show();
            }

        }


        getSharedPreferences("counter", Context.MODE_PRIVATE);


        // A reload runs only when some other screen has set AppState.appsChanged. The flag is
        // cleared right after execute, so a later resume does not reload again.
        if (AppState.appsChanged) {
            new LS1_AppLockScreen.LoadAppsTask().execute();
            AppState.appsChanged = false;
        }

        // A pending reset request clears the flag and sets selectedIndex to -1, which stands for
        // no selection.
        if (AppUtils.resetRequested) {
            AppUtils.resetRequested = false;
            AppUtils.selectedIndex = -1;
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs from onComplete, so the screen closes only after that callback.
        AdManager.getInstance(this).showInterstitialBack(LS1_AppLockScreen.this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The check runs in onPause, so leaving for another screen of this app keeps
        // skipLockOnResume unchanged.
        super.onPause();
        // skipLockOnResume is cleared only when StorageAndBackgroundChecks reports the app in the
        // background.
        if (StorageAndBackgroundChecks.isAppInBackground(LS1_AppLockScreen.this)) {
            X_LaunchActivity.skipLockOnResume = false;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }



    // Compare two Apps
    public static class AppNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            AppInfo f1 = (AppInfo) o1;
            AppInfo f2 = (AppInfo) o2;
            return f1.name.compareTo(f2.name);
        }
    }

    // AsyncTask for loading all applications information
    @SuppressLint("StaticFieldLeak")
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        public LS1_AppLockScreen activity = LS1_AppLockScreen.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog appears before the background scan starts.
            loadingDialog.showProgress(LS1_AppLockScreen.this, false);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                List<ResolveInfo> packageList = new ArrayList<>();

                allApps = new ArrayList<>();
                unlockedApps = new ArrayList<>();
                lockedApps = new ArrayList<>();

                // Only activities that answer ACTION_MAIN with CATEGORY_LAUNCHER are listed, so
                // apps without a launcher icon never appear in either grid.
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                packageList = getPackageManager().queryIntentActivities(i, 0);

                PackageManager pm = getPackageManager();
                for (ResolveInfo ri : packageList) {
                    AppInfo appInfoAll = new AppInfo();
                    String label = ri.loadLabel(getPackageManager()).toString();
                    String pkg = ri.activityInfo.packageName;
                    Drawable icon = ri.loadIcon(pm);
                    // This app's own package is left out, so it can never be listed as lockable.
                    if (!pkg.equals(getPackageName())) {
                        appInfoAll.name = "" + label;
                        appInfoAll.packageName = "" + pkg;
                        appInfoAll.icon = icon;

                        allApps.add(appInfoAll);
                    }

                }

                // Example: with A locked and B not, B goes to unlockedApps and A to lockedApps.
                // Together the two lists always hold exactly as many entries as allApps.
                for (AppInfo d : allApps) {
                    AppInfo appInfo;
                    // Each launcher app goes to exactly one list, chosen by whether it is
                    // locked. The copies share the original icon Drawable.
                    if (!appLockPrefs.isPackageLocked(d.packageName)) {
                        appInfo = new AppInfo();
                        appInfo.name = "" + d.name;
                        appInfo.packageName = "" + d.packageName;
                        appInfo.icon = d.icon;
                        unlockedApps.add(appInfo);
                    } else {
                        appInfo = new AppInfo();
                        appInfo.name = "" + d.name;
                        appInfo.packageName = "" + d.packageName;
                        appInfo.icon = d.icon;
                        lockedApps.add(appInfo);
                    }
                }
                loadingDialog.hideProgress();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Wrong-attempt photos come first, then right ones. A missing wrong-attempt folder is
            // skipped; if the right folder cannot be listed, the lists keep what was added so far.
            try {
                intruderImages = new ArrayList<>();
                rightImages = new ArrayList<>();
                wrongImages = new ArrayList<>();


                intruderImages = new ArrayList<>();

                // Both subfolders are resolved under the app's external files directory, at
                // appLockerFolder/intruderFolder.
                File file = new File(String.valueOf(getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder)));
                File wrongPath = new File(file + File.separator + LockerStorage.wrongFolder + File.separator);
                File rightPath = new File(file + File.separator + LockerStorage.rightFolder + File.separator);

                // listFiles returns null when the path is not a readable directory, which is why
                // the wrong-attempt result is null-checked before use.
                File wrongImgFile[] = wrongPath.listFiles();
                if (wrongImgFile != null && wrongImgFile.length != 0) {
                    for (int i = 0; i < wrongImgFile.length; i++) {
                        wrongImages.add(wrongImgFile[i].getAbsolutePath());
                    }
                }
                File rightImgFile[] = rightPath.listFiles();
                if (rightImgFile.length != 0) {
                    for (int j = 0; j < rightImgFile.length; j++) {
                        rightImages.add(rightImgFile[j].getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These additions sit outside the try, so whatever was collected is merged even when
            // the scan above threw.
            intruderImages.addAll(wrongImages);
            intruderImages.addAll(rightImages);

            // RefreshFileListTask is posted to the main thread before doInBackground returns. It
            // therefore runs there ahead of onPostExecute, which is queued only after return.
            runOnUiThread(new RefreshFileListTask(this));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Each non-empty section is sorted before its adapter gets the list, and its empty
                // placeholder is hidden. An empty section shows its placeholder and hides both its
                // grid and its wrapper layout.
                if (unlockedApps.size() != 0) {
                    Collections.sort(unlockedApps, new LS1_AppLockScreen.AppNameComparator());
                    emptyUnlockedLayout.setVisibility(View.GONE);
                    unlockedAppsRecycler.setVisibility(View.VISIBLE);
                    unlockedAppsLayout.setVisibility(View.VISIBLE);
                    unlockedAppsAdapter = new AppsHorizontalAdapter(LS1_AppLockScreen.this, LS1_AppLockScreen.this, unlockedApps, appLockPrefs);
                    unlockedAppsRecycler.setAdapter(unlockedAppsAdapter);
                } else {
                    emptyUnlockedLayout.setVisibility(View.VISIBLE);
                    unlockedAppsRecycler.setVisibility(View.GONE);
                    unlockedAppsLayout.setVisibility(View.GONE);
                }

                // New adapters are made on every run, replacing those of earlier loads instead of
                // updating them.
                if (lockedApps.size() != 0) {
                    Collections.sort(lockedApps, new LS1_AppLockScreen.AppNameComparator());
                    emptyLockedLayout.setVisibility(View.GONE);
                    lockedAppsRecycler.setVisibility(View.VISIBLE);
                    lockedAppsLayout.setVisibility(View.VISIBLE);
                    lockedAppsAdapter = new LockedAppsHorizontalAdapter(LS1_AppLockScreen.this, LS1_AppLockScreen.this, lockedApps, appLockPrefs);
                    lockedAppsRecycler.setAdapter(lockedAppsAdapter);
                } else {
                    emptyLockedLayout.setVisibility(View.VISIBLE);
                    lockedAppsRecycler.setVisibility(View.GONE);
                    lockedAppsLayout.setVisibility(View.GONE);
                }

                // Reversing after the PathComparator sort puts the path it ranks last at the front
                // of the intruder grid.
                if (intruderImages.size() != 0) {
                    Collections.sort(intruderImages, new AppUtils.PathComparator());
                    Collections.reverse(intruderImages);
                    emptyIntruderLayout.setVisibility(View.GONE);
                    intruderRecycler.setVisibility(View.VISIBLE);
                    intruderAdapter = new HorizontalIntruderAdapter(LS1_AppLockScreen.this, LS1_AppLockScreen.this, intruderImages, appLockPrefs);
                    intruderRecycler.setAdapter(intruderAdapter);
                } else {
                    emptyIntruderLayout.setVisibility(View.VISIBLE);
                    intruderRecycler.setVisibility(View.GONE);
                }

                // When the vault is off, its views keep whatever state they already had, and
                // vaultFiles is not rebuilt.
                if (appLockPrefs.isVaultEnabled()) {
                    vaultFiles = new ArrayList<>();
                    vaultFiles.addAll(imagePaths);
                    vaultFiles.addAll(videoPaths);
                    if (vaultFiles.size() != 0) {
                        emptyVaultLayout.setVisibility(View.GONE);
                        vaultRecycler.setVisibility(View.VISIBLE);
                        vaultAdapter = new VaultHorizontalAdapter(LS1_AppLockScreen.this, LS1_AppLockScreen.this, vaultFiles, appLockPrefs);
                        vaultRecycler.setAdapter(vaultAdapter);
                    } else {
                        emptyVaultLayout.setVisibility(View.VISIBLE);
                        vaultRecycler.setVisibility(View.GONE);
                    }
                }
                // The dialog is hidden here as well as at the end of the app scan, so it is also
                // dismissed when that scan threw before reaching its own hide call.
                loadingDialog.hideProgress();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
