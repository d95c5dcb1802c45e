package app.lock.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

public class TimeLockOkClickListener implements View.OnClickListener {
    public final LS1_ScreenLock lock;
    public final Dialog dialog;

    public TimeLockOkClickListener(LS1_ScreenLock lock, Dialog dialog) {
        this.lock = lock;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The type is stored as the string "1". It is committed before updateLockTypeText runs,
        // so that call sees the stored value.
        LS1_AppLockScreen.appLockPrefs.editor.putString("SET_SCREENLOCK_TYPE", "1");
        LS1_AppLockScreen.appLockPrefs.editor.commit();
        Toast.makeText(lock, "Screen Lock Type Changed", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        lock.updateLockTypeText();
    }
}
