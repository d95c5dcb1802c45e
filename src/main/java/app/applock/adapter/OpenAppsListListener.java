/*
 * Click handler for the apps preview cards that opens the full apps list only after AdManager's
 * interstitial step reports completion. It reads the owning adapter's context and casts it to
 * Activity for both the ad call and the Intent.
 */
package app.applock.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AppsListActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

/**
 * Click listener for an app card in {@link AppsHorizontalAdapter}.
 * <p>
 * Opens {@link CLTS_AppsListActivity} through the ad manager.
 */
public class OpenAppsListListener implements View.OnClickListener {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public final AppsHorizontalAdapter owner;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public OpenAppsListListener(AppsHorizontalAdapter owner) {
        this.owner = owner;
    }

    // ─── Listener ─────────────────────────────────────────────────────────────

    @Override
    public void onClick(View view) {
        Activity    activity = (Activity) owner.context;
        AdManager   manager  = AdManager.getInstance(activity);

        // Navigation happens only inside onComplete; if the manager never calls it, the screen
        // does not open. interstitialInterval is passed through unchanged.
        manager.showInterstitialIn(activity, new AdCallback() {
            @Override public void onComplete() {
                owner.context.startActivity(
                        new Intent((Activity) owner.context, CLTS_AppsListActivity.class));
            }
        }, AdManager.interstitialInterval);
    }
}
