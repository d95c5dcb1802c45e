/*
 * Confirms deletion in the vault: a click starts a new DeleteFilesTask bound to the vault
 * activity, then closes the dialog.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

public class DeleteFileConfirmListener implements View.OnClickListener
{

    private final CLTS_VaultActivity activity;
    private final Dialog dialog;

    public DeleteFileConfirmListener(CLTS_VaultActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog closes as soon as execute returns and does not wait for the task to finish.
        activity.new DeleteFilesTask().execute(new Void[0]);
        dialog.dismiss();
    }

}
