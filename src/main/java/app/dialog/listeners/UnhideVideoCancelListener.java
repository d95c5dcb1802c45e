/*
 * Cancel handler for the vault's unhide-video dialog: the activity parameter is ignored and,
 * unlike the confirm handler, no UnhideVideosTask is started.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

// Dismisses the dialog only
public class UnhideVideoCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public UnhideVideoCancelListener(CLTS_VaultActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
