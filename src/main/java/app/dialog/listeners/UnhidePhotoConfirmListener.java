package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

public class UnhidePhotoConfirmListener implements View.OnClickListener
{

    private final CLTS_VaultActivity activity;

    private final Dialog dialog;

    public UnhidePhotoConfirmListener(CLTS_VaultActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Starts a new UnhideImagesTask each click, since an AsyncTask runs only once, then closes
        // without waiting for it.
        this.activity.new UnhideImagesTask().execute(new Void[0]);
        this.dialog.dismiss();
    }

}
