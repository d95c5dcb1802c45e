/*
 * Click handler for the vault preview cards that goes through AdManager's interstitial step and
 * opens the vault screen when that step completes. The owner's context must be an Activity because
 * it is cast for the ad manager.
 */
package app.applock.adapter;

import android.app.Activity;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

/**
 * Click listener for a vault card in {@link VaultHorizontalAdapter}.
 * <p>
 * Opens {@link CLTS_VaultActivity} through the ad manager.
 */
public class OpenVaultListener implements View.OnClickListener {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public final VaultHorizontalAdapter owner;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public OpenVaultListener(VaultHorizontalAdapter owner) {
        this.owner = owner;
    }

    // ─── Listener ─────────────────────────────────────────────────────────────

    @Override
    public void onClick(View view) {
        Activity  activity = (Activity) owner.context;
        AdManager manager  = AdManager.getInstance(activity);

        // The Intent here takes the context without a cast, but the cast above still requires an
        // Activity.
        manager.showInterstitialIn(activity, new AdCallback() {
            @Override public void onComplete() {
                owner.context.startActivity(
                        new android.content.Intent(owner.context, CLTS_VaultActivity.class));
            }
        }, AdManager.interstitialInterval);
    }
}
