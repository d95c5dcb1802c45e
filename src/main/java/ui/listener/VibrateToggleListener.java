/*
 * Saves the lock-screen vibration switch under LOCKSCREEN_VIBRATE_ENABLE each time it changes.
 */
package ui.listener;

import android.widget.CompoundButton;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockSetting;

public class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final CLTS_SLockSetting setting;

    public VibrateToggleListener(CLTS_SLockSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches store the same value as isChecked and call commit, so each change is
        // written without any further call.
        if (isChecked) {
            setting.prefs.editor.putBoolean("LOCKSCREEN_VIBRATE_ENABLE", true);
            setting.prefs.editor.commit();
            return;
        }
        setting.prefs.editor.putBoolean("LOCKSCREEN_VIBRATE_ENABLE", false);
        setting.prefs.editor.commit();
    }
}
