package com.cytalix.screenlock.applock.fingerprint.locker.LS1_application;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleObserver;

/**
 * Lifecycle observer with no callbacks; its constructor only opens an unused preferences editor.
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
