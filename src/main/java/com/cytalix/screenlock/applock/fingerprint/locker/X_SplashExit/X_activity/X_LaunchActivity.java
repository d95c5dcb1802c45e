/*
 * Launcher splash screen built on ADS_SplashActivity. It first creates the storage and intruder
 * folders and opens the lock preferences. It then starts a 14-second countdown and passes the app
 * version code to loadSplashAds. All work after the ads happens in onSplashDone. There it restarts
 * the locker service when apps are locked and starts the charging monitor when screen lock is on.
 * It then routes by AdManager.defaultIndex and finishes itself. Back is ignored while the splash
 * runs.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.personal.adsdk.ADS_SplashActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.PermissionMainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.privacy.PrivacyTermsStartActivity;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import battery.ChargingMonitor;

import timer.CountdownTimer;

import rating.RateFragment;

import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.ads.SplashCallback;

public class X_LaunchActivity extends ADS_SplashActivity {

    /**
     * This flag is static, so its value is shared across the process; onCreate sets it back to
     * true on each launch.
     */
    public static Boolean skipLockOnResume = true;
    public AppLockPrefs dataHelper;
    public long startTime;
    public TextView timerTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_activity_launch);
        timerTV = findViewById(R.id.txtvtimer);

        skipLockOnResume = true;
        // Per-activity set-up with an empty value; it stores nothing.
        AppUtils.setupActivity(this, "");
        LockerStorage.createStorageDirs();
        LockerStorage.createIntruderDirs(this);
        dataHelper = new AppLockPrefs(this);

        // The timer runs for 14000 ms with a 1000 ms interval, which gives fourteen one-second
        // steps.
        new CountdownTimer(this, 14000, 1000L).start();
        PackageManager pm = this.getPackageManager();
        // The version code stays 0 if the package lookup fails, and that 0 is then passed to
        // loadSplashAds.
        int versionCode = 0;

        try {
            versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        loadSplashAds(this, versionCode, new SplashCallback() {
            @Override
            public void onSplashDone() {
                // This resets the static flag that X_StartActivity.showRateOrExit checks, so the
                // rating dialog can be offered again after each launch.
                RateFragment.rateSkipped = false;
                // The service starts only when at least one package is locked and it is not
                // already running. Failures are logged and do not block the navigation below.
                if (dataHelper.getLockedPackages().size() != 0) {
                    try {
                        if (!AppUtils.isServiceRunning(X_LaunchActivity.this, CLTS_LockerService.class))
                            startService(new Intent(X_LaunchActivity.this, CLTS_LockerService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (dataHelper.isSetScreenlockEnabled()) {
                        // The monitor gets CLTS_MyApplication.appContext rather than this
                        // activity, which finishes a few lines later.
                        ChargingMonitor monitor = ChargingMonitor.getInstance();
                        monitor.context = CLTS_MyApplication.appContext;
                        monitor.start();
                        // On API 31 and above, startForApi31() is called in addition to start().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            ChargingMonitor sdk31Monitor = ChargingMonitor.getInstance();
                            sdk31Monitor.context = CLTS_MyApplication.appContext;
                            sdk31Monitor.startForApi31();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent i;
                // With defaultIndex 0 the terms screen is skipped. TermConditionDone is saved as
                // true, and the route matches PrivacyTermsStartActivity's: permissions first, then
                // startScreenEnabled. Any other value saves false and opens
                // PrivacyTermsStartActivity.
                if (AdManager.defaultIndex == 0) {
                    PermissionChecker.saveBoolean(X_LaunchActivity.this, true, "TermConditionDone");
                    if (!PermissionChecker.hasPermissions(X_LaunchActivity.this)) {
                        i = new Intent(X_LaunchActivity.this, PermissionMainActivity.class);
                    } else {
                        if (AdManager.startScreenEnabled == 1) {
                            i = new Intent(X_LaunchActivity.this, X_StartActivity.class);
                        } else {
                            i = new Intent(X_LaunchActivity.this, CLTS_Init_StartActivity.class);
                        }
                    }
                } else {
                    PermissionChecker.saveBoolean(X_LaunchActivity.this, false, "TermConditionDone");
                    i = new Intent(X_LaunchActivity.this, PrivacyTermsStartActivity.class);
                }
                startActivity(i);
                // Finishing keeps the splash off the back stack.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        return;
    }
}
