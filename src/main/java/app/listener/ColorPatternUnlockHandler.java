/*
 * Runs when the ad callback completes. If a recovery code is already saved, it opens MainActivity
 * and finishes this activity. Otherwise it opens CLTS_SetRecoveryCodeActvity and leaves this
 * activity running beneath it.
 */
package app.listener;

import android.content.Intent;

import app.ads.AdCallback;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPatternActivity;

public class ColorPatternUnlockHandler implements AdCallback {

    public final CLTS_ColorPatternActivity activity;

    public ColorPatternUnlockHandler(CLTS_ColorPatternActivity activity) {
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
