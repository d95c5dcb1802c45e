/*
 * Stores a switch's state through setSettingEnabled and keeps the activity's settingSwitch in step
 * with it, flagging a pending refresh in AppUtils first.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;

import app.applock.core.AppUtils;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener
{

    private final CLTS_SettingActivity activity;

    public SettingsToggleListener(CLTS_SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The refresh flag and state 2 are set on every change, whichever way the switch moves.
        AppUtils.pendingRefresh = true;
        AppUtils.refreshState = 2;
        if (isChecked)
        {
            this.activity.settingSwitch.setChecked(true);
            this.activity.settings.setSettingEnabled(true);
            return;
        }
        this.activity.settingSwitch.setChecked(false);
        this.activity.settings.setSettingEnabled(false);
    }

}
