/*
 * Checks a recovery code entered in a dialog on the custom PIN lock screen. After trimming, an
 * empty entry gets a toast and nothing else. A non-empty entry shows a non-cancelable progress
 * dialog, and 300 ms later on the UI thread it is compared with the activity's lockSettings
 * recovery code. On a match the app is marked unlocked and CLTS_ShowPassdActivity starts. On a
 * mismatch an error toast appears. The recovery dialog is dismissed afterwards in both cases.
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
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppCustomPinLockActivity;

public class AppCustomPinRecoveryListener implements View.OnClickListener {

    public final CLTS_AppCustomPinLockActivity activity;
    public final TextView codeField;
    public final Dialog dialog;

    public AppCustomPinRecoveryListener(CLTS_AppCustomPinLockActivity activity, TextView codeField, Dialog dialog) {
        this.activity = activity;
        this.codeField = codeField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String code = codeField.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(activity, "Enter recovery code", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Exact, case-sensitive match of the trimmed entry: a stored "1234" accepts "
                // 1234" but rejects "12 34".
                if (activity.lockSettings.getRecoveryCode().equals(code)) {
                    AppUtils.markUnlocked(activity);
                    Intent intent = new Intent(activity, CLTS_ShowPassdActivity.class);
                    activity.startActivity(intent);
                } else {
                    Toast toast1 = Toast.makeText(activity, "Invalid recovery code", Toast.LENGTH_SHORT);
                    toast1.show();
                }
                dialog.dismiss();
            }
        }, 300L);
    }
}
