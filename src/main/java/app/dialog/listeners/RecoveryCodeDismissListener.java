/*
 * Click handler for a dialog on the recovery-code screen; the activity argument is accepted but
 * not stored, so the screen stays open after the dialog closes.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;

// Dismisses the dialog without finishing the activity
public class RecoveryCodeDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public RecoveryCodeDismissListener(CLTS_SetRecoveryCodeActvity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
