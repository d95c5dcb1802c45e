package app.applock.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

public class ProgressDialogHelper {

    public static ProgressDialogHelper instance;
    public Dialog dialog;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static ProgressDialogHelper getInstance() {

        if (instance == null) {
            instance = new ProgressDialogHelper();
        }

        Log.e("TAG", "getInstance: sss");

        return instance;
    }
    public void hideProgress() {

        try {

            if (dialog != null) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                    Log.e("TAG", "hideProgress: mDialog" );
                }
                // The reference is cleared whether or not the dialog was still showing.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showProgress(Context context, boolean cancelable) {

        try {
            // Any dialog still held is closed before a new one replaces it.
            hideProgress();
            dialog = new Dialog(context);
            // The window feature must be requested before setContentView or the dialog throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.clts_dialog_progress);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            if (dialog != null) {
                dialog.show();
            }
            Log.e("TAG", "showProgress: shpwwwww" );
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "showProgress: catch" );
        }
    }
}
