package com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import app.applock.core.AppUtils;

/**
 * This class is extended by Broadcast Receiver are used for respond to broadcast messages from other applications
 *  or from the system itself. These messages are sometimes called events or intents
 */

public class CLTS_RestartBroadcastReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("LongLogTag")
    public void onReceive(Context context, Intent intent) {
        // This suppresses the lock screen in the application resume observer.
        X_LaunchActivity.skipLockOnResume = true;
        //check condition via intent used in service
        try {
            // The service starts on boot, HOME or "restartservice" when it is not already running. A null
            // action throws and is caught below.
            if (("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "restartservice".equals(intent.getAction())
                    || intent.getAction().equals("android.intent.category.HOME"))
                    && !AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {

                Log.e("admobAppOpen_kp_loack_aa", "checkPatternPwd: " );
                // API 26 and above needs startForegroundService for a background start. The
                // service must then call startForeground promptly, or the system stops it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, CLTS_LockerService.class));
                } else {
                    context.startService(new Intent(context, CLTS_LockerService.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
