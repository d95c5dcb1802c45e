package app.lock.listeners;

import android.os.Build;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import battery.ChargingMonitor;

public class ScreenLockToggleListener implements View.OnClickListener {
    public final LS1_ScreenLock lock;

    public ScreenLockToggleListener(LS1_ScreenLock lock) {
        this.lock = lock;
    }

    @Override
    public void onClick(View v) {
        // Inverts the stored flag, commits it, then moves the switch to match.
        if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
            LS1_AppLockScreen.appLockPrefs.editor.putBoolean("SET_SCREENLOCK_ENABLE", false);
            LS1_AppLockScreen.appLockPrefs.editor.commit();
            lock.screenLockSwitch.setChecked(false);
        } else {
            LS1_AppLockScreen.appLockPrefs.editor.putBoolean("SET_SCREENLOCK_ENABLE", true);
            LS1_AppLockScreen.appLockPrefs.editor.commit();
            lock.screenLockSwitch.setChecked(true);
            // The flag is read back after the commit. The charging monitor starts only if it now
            // reads as enabled.
            if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
                ChargingMonitor monitor = ChargingMonitor.getInstance();
                monitor.context = CLTS_MyApplication.appContext;
                monitor.start();
                // On Android 12 (API 31) and later, startForApi31 also runs after start().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ChargingMonitor sdk31Monitor = ChargingMonitor.getInstance();
                    sdk31Monitor.context = CLTS_MyApplication.appContext;
                    sdk31Monitor.startForApi31();
                }
            }
            // Lock setup opens after the monitor is started and only while the flag reads as
            // enabled.
            if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled())
                lock.openLockSetup();
        }
    }
}
