/*
 * Broadcast receiver that starts CLTS_LockerService. It sets the launch activity's
 * skipLockOnResume flag first, and from Android O on it uses startForegroundService, which obliges
 * the service to call startForeground soon after starting.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

public class CLTS_ServiceAutoStarter extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intent serviceIntent = new Intent(context, CLTS_LockerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            X_LaunchActivity.skipLockOnResume = true;
            context.startForegroundService(serviceIntent);
        } else {
            X_LaunchActivity.skipLockOnResume = true;
            context.startService(serviceIntent);
        }
    }
}
