/*
 * Cancels nothing and starts no task: a click dismisses the one dialog it holds, so the
 * locked-apps list and its adapter stay as they were.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;

/**
 * Only closes the dialog. The activity argument is not kept.
 */
public class UnlockAllCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public UnlockAllCloseListener(CLTS_LockedAppsListActivity activity, Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
