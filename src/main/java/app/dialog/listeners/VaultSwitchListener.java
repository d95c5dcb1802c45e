/*
 * Saves the VAULT_ENABLE setting when the switch changes, sets the static AppState.appsChanged
 * flag to TRUE, and shows a short toast naming the new state.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.applock.core.AppState;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class VaultSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final CLTS_SettingActivity activity;
    public final SwitchCompat toggle;

    public VaultSwitchListener(CLTS_SettingActivity a, SwitchCompat toggle) {
        activity = a;
        this.toggle = toggle;
    }

    @Override
    public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
        if (isChecked) {
            // toggle is set to match the new state in case it is a different view from
            // toggleButton; on the same view the state already matches.
            toggle.setChecked(true);
            activity.settings.editor.putBoolean("VAULT_ENABLE", true);
            activity.settings.editor.commit();
            // The flag is set in both branches, so turning the switch on or off raises it either
            // way.
            AppState.appsChanged = Boolean.TRUE;
            // The toast is built with the activity as its context and shows for the short
            // duration.
            Toast.makeText(activity, "Secure Vault Enable", Toast.LENGTH_SHORT).show();

        } else {
            toggle.setChecked(false);
            activity.settings.editor.putBoolean("VAULT_ENABLE", false);
            activity.settings.editor.commit();
            AppState.appsChanged = Boolean.TRUE;
            Toast.makeText(activity, "Secure Vault Disable", Toast.LENGTH_SHORT).show();

        }
    }
}
