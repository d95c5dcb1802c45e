/*
 * Closes the given dialog on click. The hide-images activity passed to the constructor is neither
 * kept nor used.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_HideImagesAcitvity;

public class DismissHideImagesDialogListener implements View.OnClickListener
{

    private final Dialog dialog;

    public DismissHideImagesDialogListener(CLTS_HideImagesAcitvity acitvity, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

}
