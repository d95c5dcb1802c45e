/*
 * On click, asks the AdManager singleton to show an interstitial with
 * AdManager.interstitialInterval. It then opens the battery charging animation screen from the ad
 * callback.
 */
package app.lock.listeners;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_BatteryChargingAnimation;

public class BatteryAnimationClickListener implements View.OnClickListener {
    public final LS1_ScreenLock lock;

    public BatteryAnimationClickListener(LS1_ScreenLock lock) {
        this.lock = lock;
    }

    @Override
    public void onClick(View v) {
        // The charging animation screen starts only from onAdComplete, after the interstitial for
        // AdManager.interstitialInterval finishes.
        AdManager.getInstance(lock).showInterstitialIn(lock, new AdCallback() {
            @Override
            public void onComplete() {
                // The Intent is built inside onComplete, so nothing opens until AdManager reports
                // completion. The screen lock activity is both the Intent's context and the caller
                // of startActivity.
                Intent intent = new Intent(lock, CLTS_BatteryChargingAnimation.class);
                lock.startActivity(intent);
            }
        }, AdManager.interstitialInterval);
    }
}
