/*
 * On click, reads the current check state of deviceAdminSwitch. If it is checked, device admin is
 * removed; if not, it is requested.
 */
package app.lock.listeners;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_GeneralScreen;

public class SwitchClickListener implements View.OnClickListener {
    public final LS1_GeneralScreen screen;

    public SwitchClickListener(LS1_GeneralScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The state is read before anything changes, so the action is always the opposite of what
        // the switch currently shows.
        if (screen.deviceAdminSwitch.isChecked()) {
            LS1_GeneralScreen.removeDeviceAdmin(screen);
        } else {
            LS1_GeneralScreen.requestDeviceAdmin(screen);
        }
    }
}
