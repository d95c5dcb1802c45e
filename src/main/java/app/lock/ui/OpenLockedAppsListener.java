/*
 * Click handler on the lock screen that opens the locked apps list after the ad manager's
 * interstitial step has called back. The target activity is launched only inside onComplete, never
 * directly from onClick.
 */
package app.lock.ui;

import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import app.ads.AdCallback;
import app.ads.AdManager;

public class OpenLockedAppsListener implements View.OnClickListener {
    public final LS1_AppLockScreen screen;

    public OpenLockedAppsListener(LS1_AppLockScreen activity) {
        this.screen = activity;
    }

    @Override
    public void onClick(View view) {
        // The shared AdManager.interstitialInterval value is passed, as in the other navigation
        // listeners, so all of them go through one interstitial setting.
        AdManager.getInstance(screen).showInterstitialIn(screen, new AdCallback() {
            @Override
            public void onComplete() {
                screen.startActivity(new Intent(screen, CLTS_LockedAppsListActivity.class));
            }
        }, AdManager.interstitialInterval);
    }
}
