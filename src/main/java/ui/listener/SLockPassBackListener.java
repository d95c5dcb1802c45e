/*
 * Click handler that runs the password screen's onBackPressed, so its view acts like the system
 * back key.
 */
package ui.listener;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_ShowSLockPass;

public class SLockPassBackListener implements View.OnClickListener {

    public final CLTS_ShowSLockPass pass;

    public SLockPassBackListener(CLTS_ShowSLockPass pass) {
        this.pass = pass;
    }

    @Override
    public void onClick(View view) {
        pass.onBackPressed();
    }
}
