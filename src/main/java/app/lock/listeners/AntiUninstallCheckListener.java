/*
 * Turns a compound button's check changes into device-admin actions on LS1_GeneralScreen. Checking
 * calls requestDeviceAdmin and unchecking calls removeDeviceAdmin.
 */
package app.lock.listeners;

import android.widget.CompoundButton;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_GeneralScreen;

public class AntiUninstallCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LS1_GeneralScreen screen;

    public AntiUninstallCheckListener(LS1_GeneralScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Android calls this only when the checked state actually changes, and also for changes
        // made in code with setChecked.
        if (isChecked) {
            LS1_GeneralScreen.requestDeviceAdmin(screen);
        } else {
            LS1_GeneralScreen.removeDeviceAdmin(screen);
        }
    }
}
