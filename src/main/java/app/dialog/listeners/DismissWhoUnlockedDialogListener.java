/*
 * Closes the given dialog on click. The who-unlocked activity passed to the constructor is neither
 * kept nor used.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_WhoUnlocked;

public class DismissWhoUnlockedDialogListener implements View.OnClickListener
{

    private final Dialog dialog;

    public DismissWhoUnlockedDialogListener(CLTS_WhoUnlocked unlocked, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

}
