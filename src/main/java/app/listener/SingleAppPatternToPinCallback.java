/*
 * On completion, switches from the single-app pattern lock to the single-app PIN lock. It starts
 * CLTS_SingleAppPinLockActivity and finishes the pattern activity so it does not stay behind the
 * new screen.
 */
package app.listener;

import android.content.Intent;

import app.ads.AdCallback;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_SingleAppPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_SingleAppPinLockActivity;

public class SingleAppPatternToPinCallback implements AdCallback {
    public final CLTS_SingleAppPatternLockActivity activity;

    public SingleAppPatternToPinCallback(CLTS_SingleAppPatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Intent i = new Intent(activity, CLTS_SingleAppPinLockActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
