/*
 * Each click flips the LOCKSCREEN_CHARING_ENABLE preference and moves the static
 * LS1_ScreenLock.chargingSwitch to match. When the flag is turned on, the click also either shows
 * an interstitial and then opens the charging animation screen, or shows a toast when screen lock
 * is off. The stored preference, not the switch, decides the direction.
 */
package app.lock.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_BatteryChargingAnimation;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

public class ChargingToggleListener implements View.OnClickListener {
    public final LS1_ScreenLock lock;

    public ChargingToggleListener(LS1_ScreenLock lock) {
        this.lock = lock;
    }

    @Override
    public void onClick(View v) {
        // The stored value is read fresh on each click. Example: if it reads false, the else
        // branch stores true and checks the switch.
        if (LS1_AppLockScreen.appLockPrefs.isLockscreenCharingEnabled()) {
            LS1_AppLockScreen.appLockPrefs.editor.putBoolean("LOCKSCREEN_CHARING_ENABLE", false);
            // The new value is committed before the switch is updated, so the preference and the
            // switch agree by the end of the click.
            LS1_AppLockScreen.appLockPrefs.editor.commit();
            LS1_ScreenLock.chargingSwitch.setChecked(false);
        } else {
            // Turning charging on is stored even when screen lock is off. In that case only the
            // animation screen is skipped.
            LS1_AppLockScreen.appLockPrefs.editor.putBoolean("LOCKSCREEN_CHARING_ENABLE", true);
            LS1_AppLockScreen.appLockPrefs.editor.commit();
            LS1_ScreenLock.chargingSwitch.setChecked(true);
            // The picker opens only while the screen lock itself is on.
            if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
                AdManager.getInstance(lock).showInterstitialIn(lock, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(lock, CLTS_BatteryChargingAnimation.class);
                        lock.startActivity(intent);
                    }
                }, AdManager.interstitialInterval);
            } else {
                Toast.makeText(lock, "Please first enable screen lock", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
