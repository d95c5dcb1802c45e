/*
 * Runs when the ad callback completes. If a recovery code is already saved, it goes to
 * MainActivity and finishes this activity. If not, it opens CLTS_SetRecoveryCodeActvity and keeps
 * this activity in the back stack.
 */
package app.listener;

import android.content.Intent;

import app.ads.AdCallback;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPatternActivity;

public class CustomPatternUnlockHandler implements AdCallback {

    public final CLTS_CustomPatternActivity activity;

    public CustomPatternUnlockHandler(CLTS_CustomPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.settings.isRecoveryCodeSet()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, CLTS_SetRecoveryCodeActvity.class));
        }
    }
}
