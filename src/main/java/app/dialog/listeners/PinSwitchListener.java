/*
 * Manages the PIN switch in settings alongside the pattern switch. Turning PIN off is allowed only
 * while pattern lock is on; otherwise the switch is forced back on with lock type 1. Turning it on
 * needs a stored PIN length, and switches pattern off.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class PinSwitchListener implements CompoundButton.OnCheckedChangeListener
{

    private final CLTS_SettingActivity activity;

    public PinSwitchListener(CLTS_SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean stateChecked)
    {
        if (!stateChecked)
        {
            // Unchecking is accepted only when IS_PATTERN_LOCK is true, so at least one lock stays
            // on.
            if (this.activity.settings.preferences.getBoolean("IS_PATTERN_LOCK", false))
            {
                CLTS_SettingActivity.passcodeSwitch.setChecked(false);
                this.activity.settings.setPinLock(false);
                return;
            }
            CLTS_SettingActivity.passcodeSwitch.setChecked(true);
            this.activity.settings.setPinLock(true);
            this.activity.settings.setLockType(1);
            return;
        }
        // A PIN_LENGTH of 0, which is also the default when the key is absent, resets the switch
        // to off and shows a toast instead of enabling.
        if (this.activity.settings.preferences.getInt("PIN_LENGTH", 0) != 0)
        {
            CLTS_SettingActivity.passcodeSwitch.setChecked(true);
            this.activity.settings.setPinLock(true);
            this.activity.settings.setLockType(1);
            // Enabling PIN clears the pattern switch and pattern lock, so only one of the two
            // stays on.
            CLTS_SettingActivity.patternSwitch.setChecked(false);
            this.activity.settings.setPatternLock(false);
            return;
        }
        CLTS_SettingActivity.passcodeSwitch.setChecked(false);
        this.activity.settings.setPinLock(false);
        Toast.makeText(this.activity, "Please First Set Passcode", Toast.LENGTH_SHORT).show();
    }

}
