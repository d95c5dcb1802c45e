/*
 * Copies a compound button's new check state onto LS1_GeneralScreen.settingSwitch and saves it
 * through appLockPrefs.setSettingEnabled. This keeps the switch and the stored setting in step.
 */
package app.lock.listeners;

import android.widget.CompoundButton;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_GeneralScreen;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

public class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LS1_GeneralScreen screen;

    public SwitchCheckedListener(LS1_GeneralScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // If this listener is attached to settingSwitch itself, setChecked with the value it
            // already has does not fire the listener again, since Android notifies only on a real
            // change.
            screen.settingSwitch.setChecked(true);
            LS1_AppLockScreen.appLockPrefs.setSettingEnabled(Boolean.TRUE);
        } else {
            screen.settingSwitch.setChecked(false);
            LS1_AppLockScreen.appLockPrefs.setSettingEnabled(Boolean.FALSE);
        }
    }
}
