/*
 * Mirrors a switch's checked state into the NEW_APP_ALERT_ENABLE setting on the settings activity,
 * saving the value each time the switch changes.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class NewAppAlertSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final CLTS_SettingActivity activity;
    public final SwitchCompat toggle;

    public NewAppAlertSwitchListener(CLTS_SettingActivity a, SwitchCompat toggle) {
        activity = a;
        this.toggle = toggle;
    }

    @Override
    public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
        if (isChecked) {
            // toggle is set to match the new state in case it is a different view from
            // toggleButton; on the same view the state already matches.
            toggle.setChecked(true);
            activity.settings.editor.putBoolean("NEW_APP_ALERT_ENABLE", true);
            // Each branch commits straight after its put, so every toggle is saved on its own
            // rather than batched.
            activity.settings.editor.commit();
        } else {
            toggle.setChecked(false);
            activity.settings.editor.putBoolean("NEW_APP_ALERT_ENABLE", false);
            activity.settings.editor.commit();
        }
    }
}
