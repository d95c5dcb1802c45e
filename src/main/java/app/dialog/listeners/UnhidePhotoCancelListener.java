/*
 * Closes the unhide dialog on click without starting any task. The vault activity argument is not
 * kept.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

public class UnhidePhotoCancelListener implements View.OnClickListener
{

    private final Dialog dialog;

    public UnhidePhotoCancelListener(CLTS_VaultActivity activity, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

}
