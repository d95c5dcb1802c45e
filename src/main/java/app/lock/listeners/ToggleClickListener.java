/*
 * Each click inverts LS1_GeneralScreen.settingSwitch and saves the new value with
 * setSettingEnabled. The switch's current state, not the stored preference, decides the direction.
 */
package app.lock.listeners;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_GeneralScreen;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

public class ToggleClickListener implements View.OnClickListener {
    public final LS1_GeneralScreen screen;

    public ToggleClickListener(LS1_GeneralScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.settingSwitch.isChecked()) {
            // The switch is set before the preference is saved, so if it also has a check-change
            // listener, that listener runs first.
            screen.settingSwitch.setChecked(false);
            LS1_AppLockScreen.appLockPrefs.setSettingEnabled(Boolean.FALSE);
        } else {
            screen.settingSwitch.setChecked(true);
            LS1_AppLockScreen.appLockPrefs.setSettingEnabled(Boolean.TRUE);
        }
    }
}
