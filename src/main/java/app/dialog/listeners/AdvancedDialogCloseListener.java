/*
 * Click handler that dismisses the dialog given to its constructor, so any view it is attached to
 * closes that dialog.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class AdvancedDialogCloseListener implements View.OnClickListener {

    public final Dialog dialog;

    public AdvancedDialogCloseListener(CLTS_SettingActivity a, Dialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
