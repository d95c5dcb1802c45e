/*
 * Opens the system screen for choosing a new device screen lock through the
 * ACTION_SET_NEW_PASSWORD intent action.
 */
package ui.listener;

import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockSetting;

public class SetNewPasswordListener implements View.OnClickListener {

    public final CLTS_SLockSetting setting;

    public SetNewPasswordListener(CLTS_SLockSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        // The intent names no target class, so the system resolves which activity handles it; the
        // settings activity only starts it.
        setting.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
    }
}
