/*
 * After the ad step that follows first-time PIN setup completes, opens recovery code setup and
 * finishes the PIN screen so that back does not return to it.
 */
package app.dialog.listeners;

import android.content.Intent;

import app.ads.AdCallback;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimeLockPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;

public class PinSetupDoneCallback implements AdCallback
{

    private final CLTS_FirstTimeLockPinActivity activity;

    public PinSetupDoneCallback(CLTS_FirstTimeLockPinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        activity.startActivity(new Intent(activity, CLTS_SetRecoveryCodeActvity.class));
        activity.finish();
    }

}
