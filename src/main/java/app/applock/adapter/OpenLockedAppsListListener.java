/*
 * Click handler for the locked-app preview cards. It asks AdManager to run its interstitial step
 * and opens the locked-apps list from the completion callback. The owning adapter's context is
 * cast to Activity for both calls, so that adapter must hold an Activity.
 */
package app.applock.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

/**
 * Click listener for a card in {@link LockedAppsHorizontalAdapter}.
 * <p>
 * Opens {@link CLTS_LockedAppsListActivity} through the ad manager.
 */
public class OpenLockedAppsListListener implements View.OnClickListener {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public final LockedAppsHorizontalAdapter owner;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public OpenLockedAppsListListener(LockedAppsHorizontalAdapter owner) {
        this.owner = owner;
    }

    // ─── Listener ─────────────────────────────────────────────────────────────

    @Override
    public void onClick(View view) {
        Activity  activity = (Activity) owner.context;
        AdManager manager  = AdManager.getInstance(activity);

        // The Intent is built only once onComplete fires, using the context read from owner at
        // that moment.
        manager.showInterstitialIn(activity, new AdCallback() {
            @Override public void onComplete() {
                owner.context.startActivity(
                        new Intent((Activity) owner.context, CLTS_LockedAppsListActivity.class));
            }
        }, AdManager.interstitialInterval);
    }
}
