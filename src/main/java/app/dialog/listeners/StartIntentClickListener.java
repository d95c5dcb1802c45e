/*
 * Starts a prepared Intent from the vault activity when clicked, then closes the dialog.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

public class StartIntentClickListener implements View.OnClickListener
{

    private final CLTS_VaultActivity activity;
    private final Intent intent;
    private final Dialog dialog;

    public StartIntentClickListener(CLTS_VaultActivity activity, Intent intent, Dialog dialog)
    {
        this.activity = activity;
        this.intent = intent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Any exception from startActivity, such as no app being able to handle the intent, is
        // printed and dropped, so the dialog still closes.
        try
        {
            this.activity.startActivity(this.intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.dialog.dismiss();
    }

}
