package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_WhoUnlocked;

public class WhoUnlockedDeleteConfirmListener implements View.OnClickListener
{

    private final CLTS_WhoUnlocked unlocked;
    private final Dialog dialog;

    public WhoUnlockedDeleteConfirmListener(CLTS_WhoUnlocked unlocked, Dialog dialog)
    {
        this.unlocked = unlocked;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Selection is cleared before DeleteTask deletes the selected photos, so the list it
        // reloads begins with nothing selected.
        unlocked.resetSelection();
        unlocked.new DeleteTask().execute(new Void[0]);
        dialog.dismiss();
    }

}
