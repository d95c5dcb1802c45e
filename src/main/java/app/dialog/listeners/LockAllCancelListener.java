package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AppsListActivity;

/**
 * Closes the lock-all dialog on click; no other state or navigation is touched.
 */
public class LockAllCancelListener implements View.OnClickListener
{

    private final Dialog dialog;

    public LockAllCancelListener(CLTS_AppsListActivity activity, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

}
