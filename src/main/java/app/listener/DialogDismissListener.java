/*
 * Click listener constructed with a color-pattern lock activity and a dialog. On each click it
 * dismisses the dialog and nothing else.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppColorPatternLockActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(CLTS_AppColorPatternLockActivity patternLockActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
