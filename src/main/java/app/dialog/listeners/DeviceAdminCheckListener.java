/*
 * Turns the app's device administrator status on or off from a settings switch. Checking the
 * switch opens the system screen that asks the user to activate the admin receiver, and the result
 * returns to the settings activity under request code 1003. Unchecking removes the receiver as
 * active admin, but only if it is active at that moment. Both paths first flag a pending refresh
 * in AppUtils.
 */
package app.dialog.listeners;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import app.applock.core.AppUtils;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_DeviceAdminBroadcastReceiver;

public class DeviceAdminCheckListener implements CompoundButton.OnCheckedChangeListener
{

    private final CLTS_SettingActivity activity;

    public DeviceAdminCheckListener(CLTS_SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean stateChecked)
    {
        // The refresh flag and state 2 are set before either branch runs, so they change even when
        // nothing else does.
        AppUtils.pendingRefresh = true;
        AppUtils.refreshState = 2;
        if (stateChecked)
        {
            DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) this.activity.getSystemService(Context.DEVICE_POLICY_SERVICE);

            ComponentName mComponentName = new ComponentName(this.activity, CLTS_DeviceAdminBroadcastReceiver.class);
            Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
            intent.putExtra("android.app.extra.DEVICE_ADMIN", mComponentName);
            intent.putExtra("android.app.extra.ADD_EXPLANATION", "To use all features activate it.");
            this.activity.startActivityForResult(intent, 1003);
            return;

        }
        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) this.activity.getSystemService(Context.DEVICE_POLICY_SERVICE);

        ComponentName mComponentName = new ComponentName(this.activity, CLTS_DeviceAdminBroadcastReceiver.class);
        // Removal happens only while the admin is active; otherwise the switch is left as it is.
        if (mDevicePolicyManager.isAdminActive(mComponentName))
        {
            mDevicePolicyManager.removeActiveAdmin(mComponentName);
            this.activity.deviceAdminSwitch.setChecked(false);
        }
    }

}
