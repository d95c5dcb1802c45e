/*
 * Checks a recovery code typed into a dialog against the saved one. An empty entry only shows a
 * toast. Otherwise a non-cancelable progress dialog is shown, and after 300 ms the codes are
 * compared. A match marks the app unlocked and opens CLTS_ShowPassdActivity, a mismatch shows a
 * toast, and the entry dialog is dismissed in both cases.
 */
package app.listener;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.applock.core.AppUtils;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ShowPassdActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPinLockActivity;

public class RecoveryCodeClickListener implements View.OnClickListener {

    public final CLTS_AppPinLockActivity activity;
    public final TextView codeView;
    public final Dialog dialog;

    public RecoveryCodeClickListener(CLTS_AppPinLockActivity activity, TextView codeView, Dialog dialog) {
        this.activity = activity;
        this.codeView = codeView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so an entry of only spaces counts as empty and never reaches the comparison.
        String enteredCode = codeView.getText().toString().trim();

        if (enteredCode.isEmpty()) {
            Toast.makeText(activity, "Enter Recovery Code", Toast.LENGTH_SHORT).show();
            return;
        }

        ProgressDialog progress = new ProgressDialog(activity);
        progress.setCancelable(false);
        progress.setMessage("Please wait...");
        progress.show();

        // A Handler made with no arguments uses the calling thread's looper, so the check runs on
        // that thread once 300 ms have passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                String savedCode = activity.settings.getRecoveryCode();

                // Exact, case-sensitive match. For example, a saved "ab12" does not match an entry
                // of "AB12".
                if (savedCode.equals(enteredCode)) {
                    AppUtils.markUnlocked(activity);
                    activity.startActivity(new Intent(activity, CLTS_ShowPassdActivity.class));
                } else {
                    Toast.makeText(activity, "Invalid Recovery Code", Toast.LENGTH_SHORT).show();
                }

                // Dismissed on both outcomes, so a wrong code closes the dialog and the user must
                // open it again to retry.
                dialog.dismiss();
            }
        }, 300);
    }
}
