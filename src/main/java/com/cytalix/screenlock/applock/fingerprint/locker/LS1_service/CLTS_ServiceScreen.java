/*
 * Service whose onStartCommand registers a CLTS_BootCompleteReceiver for screen-on, screen-off and
 * user-present broadcasts, and whose onDestroy unregisters it. Screen on and off broadcasts reach
 * only receivers registered at runtime, which is why this is done from a running service.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_BootCompleteReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

public class CLTS_ServiceScreen extends Service {

    public CLTS_BootCompleteReceiver screenOnOffReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        X_LaunchActivity.skipLockOnResume = true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set only once onStartCommand has run. The null check stops
        // unregisterReceiver from throwing if the service is destroyed before any start request.
        if (screenOnOffReceiver != null) {
            unregisterReceiver(screenOnOffReceiver);
            screenOnOffReceiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");

        screenOnOffReceiver = new CLTS_BootCompleteReceiver();
        registerReceiver(screenOnOffReceiver, intentFilter);

        // START_STICKY has the system recreate the service after it is killed, and onStartCommand
        // registers the receiver again on that restart.
        return START_STICKY;
    }
}
