/*
 * Dismisses the dialog it was built with when its view is clicked; the settings activity passed to
 * the constructor is never stored or used.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

/**
 * Close button for a settings dialog; it changes no setting.
 */
public class ThiefDialogCloseListener implements View.OnClickListener {
    /**
     * Held so that onClick dismisses the same dialog the constructor received.
     */
    public final Dialog dialog;

    public ThiefDialogCloseListener(CLTS_SettingActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
