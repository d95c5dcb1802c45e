package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

// Starts UnhideVideosTask and dismisses the dialog
public class UnhideVideoConfirmListener implements View.OnClickListener {
    public final Dialog dialog;
    public final CLTS_VaultActivity activity;

    public UnhideVideoConfirmListener(CLTS_VaultActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // UnhideVideosTask is an inner class of the activity, so it is created through that
        // instance. The dialog is dismissed after the task is started.
        activity.new UnhideVideosTask().execute();
        dialog.dismiss();
    }
}
