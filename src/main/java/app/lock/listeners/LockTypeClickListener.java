/*
 * Opens the lock setup on LS1_ScreenLock when the stored screen-lock flag is on. Otherwise a short
 * toast asks the user to enable screen lock first.
 */
package app.lock.listeners;

import android.view.View;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

public class LockTypeClickListener implements View.OnClickListener {
    public final LS1_ScreenLock lock;

    public LockTypeClickListener(LS1_ScreenLock lock) {
        this.lock = lock;
    }

    @Override
    public void onClick(View v) {
        // The flag is read from appLockPrefs on every click, so a change made elsewhere takes
        // effect on the next tap.
        if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
            lock.openLockSetup();
        } else {
            Toast.makeText(lock, "Please first enable screen lock", Toast.LENGTH_SHORT).show();
        }
    }
}
