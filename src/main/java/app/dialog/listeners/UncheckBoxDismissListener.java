/*
 * On click, unchecks the given checkbox and then closes the dialog. The vault activity passed to
 * the constructor is not kept.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

public class UncheckBoxDismissListener implements View.OnClickListener
{

    private final CheckBox box;
    private final Dialog dialog;

    public UncheckBoxDismissListener(CLTS_VaultActivity activity, CheckBox box, Dialog dialog)
    {
        this.box = box;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Unchecking comes before dismissal, so the box is always off whenever the dialog closes
        // through this button.
        this.box.setChecked(false);
        this.dialog.dismiss();
    }

}
