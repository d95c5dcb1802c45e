/*
 * Closes the given dialog on click and does nothing else; the activity passed to the constructor
 * is not kept.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

public class DeleteFileCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public DeleteFileCancelListener(CLTS_VaultActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
