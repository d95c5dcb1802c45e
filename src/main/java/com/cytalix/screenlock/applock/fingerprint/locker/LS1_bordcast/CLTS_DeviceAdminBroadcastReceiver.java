package com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast;

import android.annotation.SuppressLint;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import app.applock.core.AppLockPrefs;

/**
 * This class is used for getting the information regarding device admin enable or disables
 */
public class CLTS_DeviceAdminBroadcastReceiver extends DeviceAdminReceiver {

    public AppLockPrefs prefs;

    @Override
    @SuppressLint("LongLogTag")
    public void onDisabled(Context ct, Intent intent) {
        //check from preference and set the device admin disables
        super.onDisabled(ct, intent);

        prefs = new AppLockPrefs(ct);
        // ADMIN_ENABLE follows the admin state. commit writes it synchronously before the toast.
        prefs.editor.putBoolean("ADMIN_ENABLE", false);
        prefs.editor.commit();
        Toast.makeText(ct, "Device Admin Disable", Toast.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onEnabled(Context ct, Intent intent) {

        // skipLockOnResume is set on enable but not on disable.
        X_LaunchActivity.skipLockOnResume = true;


        //check from preference and set the device admin enable
        super.onEnabled(ct, intent);

        prefs = new AppLockPrefs(ct);
        prefs.editor.putBoolean("ADMIN_ENABLE", true);
        prefs.editor.commit();
        Toast.makeText(ct, "Device Admin Enable", Toast.LENGTH_SHORT).show();
    }
}
