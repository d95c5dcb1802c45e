package com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import app.applock.core.AppUtils;
import app.applock.core.CallerInfo;

import java.util.Iterator;

/**
 * This class is extended by Broadcast Receiver are used for respond to broadcast messages from other applications
 *  or from the system itself. These messages are sometimes called events or intents
 */

public class CLTS_ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // This suppresses the lock screen in the application resume observer.
        X_LaunchActivity.skipLockOnResume = true;
        CallerInfo.getCallerInfo();

        // get the context and manager inf
        boolean running = false;
        // A null context skips the check and the start entirely.
        if (context != null) {
            // This scans every running service by class name. The service starts only if neither
            // this scan nor AppUtils finds it.
            Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE).iterator();
            while (it.hasNext()) {
                ActivityManager.RunningServiceInfo info = it.next();
                if (CLTS_LockerService.class.getName().equals(info.service.getClassName())) {
                    running = true;
                    break;
                }
            }
            //no service then it starts new service
            try {
                if (!running && !AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {
                    Log.e("admobAppOpen_kp_loack_0", "checkPatternPwd: " );
                    Intent iService = new Intent(context, CLTS_LockerService.class);
                    context.startService(iService);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
