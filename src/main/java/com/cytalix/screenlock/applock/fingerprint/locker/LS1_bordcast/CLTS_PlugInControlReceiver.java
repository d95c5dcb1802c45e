package com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import app.applock.core.AppUtils;
import app.applock.core.CallerInfo;

/**
 * This class is extended by Broadcast Receiver are used for respond to broadcast messages from other applications
 *  or from the system itself. These messages are sometimes called events or intents
 */

public class CLTS_PlugInControlReceiver extends BroadcastReceiver {

    /**
     * The value is static and shared across receiver instances. It stays false until a
     * power-connected broadcast arrives.
     */
    public static Boolean charging = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        CallerInfo.getCallerInfo();
        X_LaunchActivity.skipLockOnResume = true;

        String action = intent.getAction();

        if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            charging = true;
            CallerInfo.getCallerInfo();
        } else if (intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            Animation animation;
            charging = false;
            animation = AppUtils.animation;
            CallerInfo.getCallerInfo();
        }

        // Only power connect and disconnect actions reach the service start. Other actions skip
        // it.
        if (context != null && action.equals("android.intent.action.ACTION_POWER_CONNECTED") || action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            try {
                // if there is no service running then it creates new service (starts)
                if (!AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {
                    Intent iService = new Intent(context, CLTS_LockerService.class);
                    context.startService(iService);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
