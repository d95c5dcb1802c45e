/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button id arrives;
 * the screen passed to the constructor is not kept.
 */
package app.lock.ui;

import android.content.DialogInterface;

import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(LS1_AppLockScreen lS1_appLockScreen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
