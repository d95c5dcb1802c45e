/*
 * Click handler that closes a dialog and the recovery-code activity that owns it.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;

// Dismisses the dialog and finishes the activity
public class DismissAndFinishListener implements View.OnClickListener {
    public final Dialog dialog;
    public final CLTS_SetRecoveryCodeActvity activity;

    public DismissAndFinishListener(CLTS_SetRecoveryCodeActvity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish() so it does not outlive the window of the
        // activity being finished.
        dialog.dismiss();
        activity.finish();
    }
}
