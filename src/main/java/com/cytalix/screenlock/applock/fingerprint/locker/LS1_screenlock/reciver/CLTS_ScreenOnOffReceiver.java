/*
 * Reacts to screen-off and screen-on broadcasts. On screen off it arms a zero-length
 * CountDownTimer whose finish shows CLTS_NewSLock when screen lock is enabled in AppLockPrefs. On
 * either event it starts CLTS_LockerService if that service is not already running. The timer is
 * kept in an instance field, so a screen-on broadcast only cancels it and starts the service when
 * this same receiver object handled an earlier screen-off.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;

import com.personal.adsdk.MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_NewSLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

public class CLTS_ScreenOnOffReceiver extends BroadcastReceiver {

    /**
     * Set only on screen off; while it is null, screen-on broadcasts return early without starting
     * the service.
     */
    public CountDownTimer lockTimer;
    public AppLockPrefs lockHelper;


    /**
     * Clears MyApplication.appOpenAllowed before launching and sets removeTaskOnUnlock after.
     * NEW_TASK is needed because the context comes from a receiver, and SINGLE_TOP with
     * REORDER_TO_FRONT bring back an existing lock screen instead of stacking another.
     */
    public void startLockActivity(Context context) {
        MyApplication.appOpenAllowed = false;
        Log.e("admobAppOpen_kp_lock_DD", "checkPatternPwd: ");
        Intent intent = new Intent(context, CLTS_NewSLock.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
        MyApplication.removeTaskOnUnlock = true;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(context);
        lockHelper = new AppLockPrefs(context);
        // Set on every broadcast, screen on or off.
        X_LaunchActivity.skipLockOnResume=true;
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            if (lockTimer == null) {
                return;
            }
            lockTimer.cancel();
            try {
                if (!AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {
                    // Android O and later require startForegroundService when a service is started
                    // from the background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        context.startForegroundService(new Intent(context, CLTS_LockerService.class));
                    else
                        context.startService(new Intent(context, CLTS_LockerService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // With zero milliseconds, CountDownTimer.start() calls onFinish right away, so the
            // lock check runs within this broadcast.
            long mSleepTime = (long) (0);
            // Shows the lock screen once the timer runs out, if locking is enabled
            try {
                lockTimer = new CountDownTimer(mSleepTime, 1 * 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (lockHelper.isSetScreenlockEnabled()) {
                            startLockActivity(context);
                        }
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
                // The same timer is built again if the first construction or start threw.
                lockTimer = new CountDownTimer(mSleepTime, 1 * 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (lockHelper.isSetScreenlockEnabled()) {
                            startLockActivity(context);
                        }
                    }
                }.start();
            }
            try {
                if (!AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {
                    // Unlike the screen-on path, this one also clears appOpenAllowed before
                    // starting the service.
                    MyApplication.appOpenAllowed = false;
                    Log.e("admobAppOpen_kp_loak_pp", "checkPatternPwd: ");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        context.startForegroundService(new Intent(context, CLTS_LockerService.class));
                    else
                        context.startService(new Intent(context, CLTS_LockerService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
