package app.lock.listeners;

import android.os.Build;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import battery.BatteryAnimator;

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
            // The flag is read back after the commit. The battery animator starts only if it now
            // reads as enabled.
            if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
                BatteryAnimator animator = BatteryAnimator.getInstance();
                animator.context = CLTS_MyApplication.appContext;
                animator.start();
                // On Android 12 (API 31) and later, startForApi31 also runs after start().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    BatteryAnimator animator12 = BatteryAnimator.getInstance();
                    animator12.context = CLTS_MyApplication.appContext;
                    animator12.startForApi31();
                }
            }
            // Lock setup opens after the animator is started and only while the flag reads as
            // enabled.
            if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled())
                lock.openLockSetup();
        }
    }
}
