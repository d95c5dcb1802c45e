/*
 * Opens the pattern-change screen from settings through an interstitial ad step. The click hands
 * AdManager the activity, a callback and AdManager.interstitialInterval, and the new screen starts
 * only when the callback's onComplete runs.
 */
package app.dialog.listeners;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangePattern;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class OpenPatternSetupListener implements View.OnClickListener {
    public final CLTS_SettingActivity activity;

    public OpenPatternSetupListener(CLTS_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(activity).showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                // Navigation happens only here, so the screen opens only if AdManager calls
                // onComplete.
                activity.startActivity(new Intent(activity, CLTS_ChangePattern.class));
            }
        }, AdManager.interstitialInterval);
    }
}
