package com.cytalix.screenlock.applock.fingerprint.locker.LS1_application;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleObserver;

/**
 * This is used for extracting the preference for app lifecycle
 */
public class CLTS_AppLifecycleListener implements LifecycleObserver {

    /**
     * Constructor for app lifecycle listener
     */
    public CLTS_AppLifecycleListener(Context context) {
        // The editor is created but never written or committed, so building this listener changes
        // no stored value.
        SharedPreferences.Editor editor = context.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE).edit();
    }
}
