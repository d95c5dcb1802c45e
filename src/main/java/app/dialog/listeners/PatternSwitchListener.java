/*
 * Manages the pattern switch in settings alongside the PIN switch. Turning pattern off is allowed
 * only while PIN lock is on; otherwise the switch is forced back on with lock type 0. Turning it
 * on needs a stored pattern length, and switches PIN off.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class PatternSwitchListener implements CompoundButton.OnCheckedChangeListener
{

    private final CLTS_SettingActivity activity;

    public PatternSwitchListener(CLTS_SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean stateChecked)
    {
        if (!stateChecked)
        {
            // Unchecking is accepted only when IS_PIN_LOCK is true, so at least one lock stays on.
            if (this.activity.settings.preferences.getBoolean("IS_PIN_LOCK", false))
            {
                CLTS_SettingActivity.patternSwitch.setChecked(false);
                this.activity.settings.setPatternLock(false);
                return;
            }
            CLTS_SettingActivity.patternSwitch.setChecked(true);
            this.activity.settings.setPatternLock(true);
            this.activity.settings.setLockType(0);
            return;
        }
        // A PATTREN_LENGTH of 0, which is also the default when the key is absent, resets the
        // switch to off and shows a toast instead of enabling.
        if (this.activity.settings.preferences.getInt("PATTREN_LENGTH", 0) != 0)
        {
            CLTS_SettingActivity.patternSwitch.setChecked(true);
            this.activity.settings.setPatternLock(true);
            this.activity.settings.setLockType(0);
            // Enabling pattern clears the PIN switch and PIN lock, so only one of the two stays
            // on.
            CLTS_SettingActivity.passcodeSwitch.setChecked(false);
            this.activity.settings.setPinLock(false);
            return;
        }
        CLTS_SettingActivity.patternSwitch.setChecked(false);
        this.activity.settings.setPatternLock(false);
        Toast.makeText(this.activity, "Please First Set Pattern", Toast.LENGTH_SHORT).show();
    }

}
