package com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import app.applock.core.AppUtils;

/**
 * This class is extended by Broadcast Receiver are used for respond to broadcast messages from other applications
 *  or from the system itself. These messages are sometimes called events or intents
 */

public class CLTS_BroadCastSystem extends BroadcastReceiver {
    @Override
    @SuppressLint("LongLogTag")
    public void onReceive(Context context, Intent intent) {
        // This suppresses the lock screen in the application resume observer.
        X_LaunchActivity.skipLockOnResume = true;
        //check condition via intent used for service request
        try {
            // The constant comes first in the boot check. A null action then fails that check and
            // throws in the second one, which the catch below absorbs.
            if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || intent.getAction().equals("android.intent.category.HOME")) {
                // The service starts only if it is not already running.
                if (!AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {
                    context.startService(new Intent(context, CLTS_LockerService.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
