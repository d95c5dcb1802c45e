/*
 * Runnable that hides LS1_AppLockScreen's static footer view when run; the adapter passed to its
 * constructor is not kept, so every instance does the same thing.
 */
package app.applock.adapter;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

/**
 * Hides the footer view of {@link LS1_AppLockScreen}.
 */
public class HideLockScreenFooterRunnable implements Runnable {

    // ─── Constructor ──────────────────────────────────────────────────────────

    public HideLockScreenFooterRunnable(LockedAppsHorizontalAdapter owner) { }

    // ─── Runnable ─────────────────────────────────────────────────────────────

    @Override
    public void run() {
        LS1_AppLockScreen.lockScreenFooter.setVisibility(View.GONE);
    }
}
