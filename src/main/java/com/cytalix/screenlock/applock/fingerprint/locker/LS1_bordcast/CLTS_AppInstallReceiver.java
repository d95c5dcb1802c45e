package com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_ServiceNewInstalledApp;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import app.applock.core.AppUtils;
import app.applock.core.CallerInfo;
import app.applock.core.AppLockPrefs;


/**
 * This is broadcast receiver class that handle installing and removing apps
 */
public class CLTS_AppInstallReceiver extends BroadcastReceiver {
    public AppLockPrefs prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Setting skipLockOnResume here keeps the application resume observer from opening the lock
        // screen.
        X_LaunchActivity.skipLockOnResume = true;

        prefs = new AppLockPrefs(context);

        //start pending result
        final PendingResult pendingResult = goAsync();

        AppLockPrefs myPref = new AppLockPrefs(context);

        String action = intent.getAction();
        CallerInfo.getCallerInfo();

        // get the action and data type
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The alert defaults to enabled unless NEW_APP_ALERT_ENABLE is stored as false.
            if (prefs.preferences.getBoolean("NEW_APP_ALERT_ENABLE", true)) {

                // get the package name and send to the new unlock with some delay using service
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                try {
                    Intent iService = new Intent(context, CLTS_ServiceNewInstalledApp.class);
                    // The package name reaches the service under the GET_PACKAGEID extra.
                    iService.putExtra("GET_PACKAGEID", packageName);
                    context.startService(iService);
                    // start new service for new installed app
                    if (!AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {
                        Intent serviceIntent = new Intent(context, CLTS_LockerService.class);
                        context.startService(serviceIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // get the package name and check if it is lock or not
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            // store flag for unlock that app
            myPref.editor.putBoolean(packageName, false);
            // The per-package flag is cleared before the empty-name check below.
            myPref.editor.commit();
            // if the package name is not empty and it is in the locked list then remove it
            if(!TextUtils.isEmpty(packageName)){
                myPref.removeLockedPackage(packageName);
            }
        }

        //finish the pending result
        pendingResult.finish();
    }

}
