/*
 * Click handler on the lock screen that opens the screen recording who unlocked, after the ad
 * manager's interstitial step calls onComplete. It follows the same pattern as the other
 * navigation listeners, sharing their interval value.
 */
package app.lock.ui;

import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_WhoUnlocked;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import app.ads.AdCallback;
import app.ads.AdManager;

public class OpenWhoUnlockedListener implements View.OnClickListener {

    public final LS1_AppLockScreen screen;

    public OpenWhoUnlockedListener(LS1_AppLockScreen activity) {
        this.screen = activity;
    }

    @Override
    public void onClick(View view) {

        AdManager.getInstance(screen).showInterstitialIn(screen, new AdCallback() {
            @Override
            public void onComplete() {
                // Launched from the callback, not from onClick, so the ad step runs before
                // navigation.
                screen.startActivity(new Intent(screen, CLTS_WhoUnlocked.class));
            }
        }, AdManager.interstitialInterval);
    }
}
