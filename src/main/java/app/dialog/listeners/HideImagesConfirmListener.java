/*
 * Confirm handler for the hide-images dialog: it dismisses the dialog, then starts a new
 * HideImagesTask on the activity.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_HideImagesAcitvity;

public class HideImagesConfirmListener implements View.OnClickListener {
    public final CLTS_HideImagesAcitvity activity;
    public final Dialog dialog;

    public HideImagesConfirmListener(CLTS_HideImagesAcitvity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // activity.new ties the new inner task to this activity instance, and a fresh task is made
        // on every click.
        activity.new HideImagesTask().execute();
    }
}
