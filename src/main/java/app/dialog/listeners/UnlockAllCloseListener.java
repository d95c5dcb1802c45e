package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;

/**
 * Only closes the dialog. The activity argument is not kept.
 */
public class UnlockAllCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public UnlockAllCloseListener(CLTS_LockedAppsListActivity dialog, Dialog dialog1) {

        this.dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
