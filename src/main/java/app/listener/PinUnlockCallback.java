/*
 * On completion, moves on from the PIN activity. If lockSettings reports a recovery code is set,
 * MainActivity starts and the PIN activity finishes.
 */
package app.listener;

import android.content.Intent;

import app.ads.AdCallback;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PinActivity;

public class PinUnlockCallback implements AdCallback {
    public final CLTS_PinActivity activity;

    public PinUnlockCallback(CLTS_PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.lockSettings.isRecoveryCodeSet()) {
            Intent mainIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(mainIntent);
            activity.finish();
        } else {
            Intent setRecoveryIntent = new Intent(activity, CLTS_SetRecoveryCodeActvity.class);
            activity.startActivity(setRecoveryIntent);
        }
    }
}
