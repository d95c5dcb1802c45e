/*
 * Sets up the process when it starts and decides on each process resume whether to bring up the
 * lock screen. onCreate stores the application context in a static field, then runs a.c with the
 * APK and data directories when a.b is false. It then applies an empty StrictMode VM policy and
 * registers two observers on the process lifecycle. The nested observer reads the "AppLOCK_PREF"
 * preferences and the static X_LaunchActivity.skipLockOnResume flag that the broadcast receivers
 * set. From these it may start the locker service and charging monitor, then open one of six
 * pattern or PIN activities.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.personal.adsdk.MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import app.applock.core.AppUtils;
import battery.ChargingMonitor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import h1.a;

import java.io.File;

/**
 * This is main application class used to initiate
 *  library classes and called when first time app
 */
public class CLTS_MyApplication extends MyApplication {

    /**
     * This is set in onCreate before any observer is registered, and the static observer depends
     * on it being non-null when ON_RESUME arrives.
     */
    public static Context appContext;
    public CLTS_AppLifecycleListener lifecycleListener;

    /**
     * calling for the oncreate
     */
    @Override
    public void onCreate() {

        // The base ad SDK application runs its own setup first, before anything in this class.
        super.onCreate();
        // call on create

        appContext = getApplicationContext();

        // install MultiDex support
        Log.i("MultiDex", "Installing application");
        // When a.b is true the whole patching block is skipped and only a log line is written.
        if (a.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                } else {
                    // a.c receives the APK path from sourceDir, the app data directory and fixed
                    // string and boolean arguments.
                    a.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes",
                            "", true);
                    Log.i("MultiDex", "install done");
                }
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any other failure in this block is rethrown as a RuntimeException carrying only
                // the cause's message, which aborts application creation.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }

        // The builder has nothing enabled, so this replaces any earlier VM policy with one that
        // detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        //initialize lifecycle of the app
        LifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.get();
        // ProcessLifecycleOwner sends ON_RESUME when the app's first activity resumes, not for
        // each activity.
        processLifecycleOwner.getLifecycle().addObserver(new ProcessLifecycleObserver());

        try {
            //add observers foe app life cycle
            lifecycleListener = new CLTS_AppLifecycleListener(this);
            // If this throws, only the stack trace is printed; the process observer added above
            // stays registered.
            processLifecycleOwner.getLifecycle().addObserver(lifecycleListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The private constructor means only this enclosing class can create it, and it does so once
     * in onCreate. Its ON_PAUSE handler is empty.
     */
    public static final class ProcessLifecycleObserver implements LifecycleObserver {

        private ProcessLifecycleObserver() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onApplicationPaused() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onApplicationResumed() {
            // Preferences are reread on every resume, so settings changed elsewhere apply the next
            // time the app comes to the front.
            SharedPreferences prefs = appContext.getSharedPreferences("AppLOCK_PREF", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Receivers set skipLockOnResume to true, which suppresses this whole block.
            if (!X_LaunchActivity.skipLockOnResume){
                // Nothing happens until PRE_SETUP is true, and it defaults to false.
                if (prefs.getBoolean("PRE_SETUP", false)) {
                    Intent iService = null;
                    // The key is the app's own package name; when that flag is true, the service,
                    // the monitor and the lock screen launch are all skipped.
                    if (!prefs.getBoolean(appContext.getPackageName(), false)) {
                        try {
                            // The service is started only if it is not already running, so
                            // repeated resumes do not start it again.
                            if (!AppUtils.isServiceRunning(appContext, CLTS_LockerService.class)) {
                                iService = new Intent(appContext, CLTS_LockerService.class);
                                appContext.startService(iService);
                            }
                            // The monitor runs only when screen lock is enabled. On API 31 and
                            // above, startForApi31 also runs after start.
                            if (prefs.getBoolean("SET_SCREENLOCK_ENABLE", false)) {
                                ChargingMonitor monitor = ChargingMonitor.getInstance();
                                monitor.context = appContext;
                                monitor.start();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    ChargingMonitor sdk31Monitor = ChargingMonitor.getInstance();
                                    sdk31Monitor.context = appContext;
                                    sdk31Monitor.startForApi31();
                                }
                            }
                        } catch (Exception e) {
                            // A failure starting the service or monitor is logged and does not
                            // stop the lock screen launch below.
                            e.printStackTrace();
                        }
                        Intent iPatternPin = null;
                        // A LOCK_TYPE of 0 picks a pattern screen, and any other value, including
                        // the default -1, picks a PIN screen. Within each, THEME_NO 1 picks the
                        // color screen, 2 the custom one, and anything else the plain one. For
                        // example, LOCK_TYPE -1 with THEME_NO 2 opens CLTS_CustomPinActivity.
                        if (prefs.getInt("LOCK_TYPE", -1) == 0) {
                            if (prefs.getInt("THEME_NO", 0) == 1) {
                                iPatternPin = new Intent(appContext, CLTS_ColorPatternActivity.class);
                                // NEW_TASK is required because startActivity is called on the
                                // application context rather than an activity. CLEAR_TASK empties
                                // that task before the lock screen starts.
                                iPatternPin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else if (prefs.getInt("THEME_NO", 0) == 2) {
                                iPatternPin = new Intent(appContext, CLTS_CustomPatternActivity.class);
                                iPatternPin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                iPatternPin = new Intent(appContext, CLTS_PatternActivity.class);
                                iPatternPin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        } else {
                            if (prefs.getInt("THEME_NO", 0) == 1) {
                                iPatternPin = new Intent(appContext, CLTS_ColorPinActivity.class);
                                iPatternPin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else if (prefs.getInt("THEME_NO", 0) == 2) {
                                iPatternPin = new Intent(appContext, CLTS_CustomPinActivity.class);
                                iPatternPin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                iPatternPin = new Intent(appContext, CLTS_PinActivity.class);
                                iPatternPin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        }

                        // Every branch above assigns iPatternPin, so it is never null here.
                        appContext.startActivity(iPatternPin);
                    }
                }
            }

        }
    }


}
