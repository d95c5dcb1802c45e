/*
 * Click handler on the lock screen that opens the apps list, but first routes the click through
 * the ad manager's interstitial step. The activity is started from the AdCallback, so navigation
 * waits until the ad manager calls onComplete.
 */
package app.lock.ui;

import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AppsListActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import app.ads.AdCallback;
import app.ads.AdManager;

public class OpenAppsListListener implements View.OnClickListener {
    public final LS1_AppLockScreen screen;

    public OpenAppsListListener(LS1_AppLockScreen activity) {
        this.screen = activity;
    }

    @Override
    public void onClick(View view) {
        // The ad manager is looked up per click from the screen rather than cached in a field.
        AdManager adManager = AdManager.getInstance(screen);
        // Uses the same static interstitialInterval as the other list and vault listeners.
        adManager.showInterstitialIn(screen, new AdCallback() {
            @Override
            public void onComplete() {
                screen.startActivity(new Intent(screen, CLTS_AppsListActivity.class));
            }
        }, AdManager.interstitialInterval);

    }
}
