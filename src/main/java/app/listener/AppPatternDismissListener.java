/*
 * Click listener given a pattern lock activity and a dialog. Each click dismisses the dialog and
 * performs no other action.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPatternLockActivity;

public class AppPatternDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public AppPatternDismissListener(CLTS_AppPatternLockActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
