/*
 * Copies a switch's checked state onto a second SwitchCompat and stores it as the
 * UNSUCC_UNLOCK_ENABLE boolean in the settings editor, committing straight away.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class UnsuccessUnlockSwitchListener implements CompoundButton.OnCheckedChangeListener
{

    private final CLTS_SettingActivity activity;
    private final SwitchCompat toggle;

    public UnsuccessUnlockSwitchListener(CLTS_SettingActivity activity, SwitchCompat toggle)
    {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            // The toggle is set first; if it is the switch that fired this listener, setChecked
            // with an unchanged value does not call the listener again.
            this.toggle.setChecked(true);
            this.activity.settings.editor.putBoolean("UNSUCC_UNLOCK_ENABLE", true);
            this.activity.settings.editor.commit();
            return;
        }
        this.toggle.setChecked(false);
        this.activity.settings.editor.putBoolean("UNSUCC_UNLOCK_ENABLE", false);
        this.activity.settings.editor.commit();
    }

}
