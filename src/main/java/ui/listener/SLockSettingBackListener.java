/*
 * Click handler that runs the screen-lock settings activity's onBackPressed, so its view acts like
 * the system back key.
 */
package ui.listener;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockSetting;

public class SLockSettingBackListener implements View.OnClickListener {

    public final CLTS_SLockSetting setting;

    public SLockSettingBackListener(CLTS_SLockSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        setting.onBackPressed();
    }
}
