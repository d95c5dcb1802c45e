/*
 * Click handler that cancels the dialog whose button was pressed.
 */
package ui.listener;

import android.content.DialogInterface;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockSetting;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * The activity argument is not stored; onClick needs only the dialog it receives.
     */
    public CancelDialogListener(CLTS_SLockSetting clock_setting) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
