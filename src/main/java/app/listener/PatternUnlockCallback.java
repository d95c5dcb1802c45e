/*
 * When its onComplete runs, it routes onward from the pattern activity. If appPrefs reports a
 * recovery code is set, MainActivity starts and the pattern activity finishes. Otherwise
 * CLTS_SetRecoveryCodeActvity starts and the pattern activity is not finished.
 */
package app.listener;

import android.content.Intent;

import app.ads.AdCallback;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PatternActivity;

public class PatternUnlockCallback implements AdCallback {
    public final CLTS_PatternActivity activity;

    public PatternUnlockCallback(CLTS_PatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.appPrefs.isRecoveryCodeSet()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, CLTS_SetRecoveryCodeActvity.class));
        }
        // Runs on both branches, so the drawn pattern is cleared even when the activity is
        // finishing.
        activity.patternView.clearPattern();
    }
}
