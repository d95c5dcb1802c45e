/*
 * On click, shows an interstitial through the AdManager singleton for LS1_GeneralScreen with
 * AdManager.interstitialInterval. CLTS_FakeIconActivity starts only from the onComplete callback.
 */
package app.lock.listeners;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_GeneralScreen;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FakeIconActivity;

public class FakeIconClickListener implements View.OnClickListener {
    public final LS1_GeneralScreen screen;

    public FakeIconClickListener(LS1_GeneralScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(screen).showInterstitialIn(screen, new AdCallback() {
            @Override
            public void onComplete() {
                // The Intent is created inside the callback, so the activity launch waits for the
                // ad flow to report completion.
                Intent intent = new Intent(screen, CLTS_FakeIconActivity.class);
                screen.startActivity(intent);
            }
        }, AdManager.interstitialInterval);
    }
}
