/*
 * Runs when the ad callback completes. With a recovery code saved in appSettings, it opens
 * MainActivity and finishes this activity. Otherwise it opens CLTS_SetRecoveryCodeActvity without
 * finishing, so the user can come back here.
 */
package app.listener;

import android.content.Intent;

import app.ads.AdCallback;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPinActivity;

public class ColorPinUnlockHandler implements AdCallback {

    public final CLTS_ColorPinActivity activity;

    public ColorPinUnlockHandler(CLTS_ColorPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.appSettings.isRecoveryCodeSet()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, CLTS_SetRecoveryCodeActvity.class));
        }
    }
}
