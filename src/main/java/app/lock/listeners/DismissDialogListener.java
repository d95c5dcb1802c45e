/*
 * Click handler that dismisses the dialog passed to its constructor, so each instance is tied to
 * one dialog.
 */
package app.lock.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(LS1_ScreenLock lock, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
