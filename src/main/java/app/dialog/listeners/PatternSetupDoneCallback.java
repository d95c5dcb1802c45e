/*
 * Runs when the ad step after first-time pattern setup completes. It sets the first-time, lock and
 * pattern-lock flags, selects lock type 0, stores the confirmed pattern and its length, then
 * replaces this screen with recovery code setup.
 */
package app.dialog.listeners;

import android.content.Intent;

import app.ads.AdCallback;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimePatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;

public class PatternSetupDoneCallback implements AdCallback
{

    private final CLTS_FirstTimePatternActivity activity;

    public PatternSetupDoneCallback(CLTS_FirstTimePatternActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        activity.settings.setFirstTime(true);
        activity.settings.setLock(true);
        activity.settings.setPatternLock(true);
        activity.settings.setLockType(0);
        activity.settings.setPatternCode(activity.confirmPattern);
        // The code and its length both come from the same confirmPattern string, so the stored
        // length always matches the stored pattern.
        activity.settings.setPatternLength(activity.confirmPattern.length());
        activity.startActivity(new Intent(activity, CLTS_SetRecoveryCodeActvity.class));
        activity.finish();
    }

}
