/*
 * Click handler that sends clicks to the recovery setup activity's onBackPressed, so its view acts
 * like the system back key.
 */
package ui.listener;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;

public class SLockRecoveryBackListener implements View.OnClickListener {

    public final CLTS_SetSLockRecovery recovery;

    public SLockRecoveryBackListener(CLTS_SetSLockRecovery recovery) {
        this.recovery = recovery;
    }

    @Override
    public void onClick(View view) {
        recovery.onBackPressed();
    }
}
