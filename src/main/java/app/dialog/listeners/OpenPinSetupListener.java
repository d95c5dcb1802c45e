/*
 * Opens the PIN-change screen from settings after an interstitial ad step. AdManager gets the
 * activity, a callback and AdManager.interstitialInterval, and CLTS_ChangePin starts only when
 * that callback's onComplete is called.
 */
package app.dialog.listeners;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangePin;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class OpenPinSetupListener implements View.OnClickListener {
    public final CLTS_SettingActivity activity;

    public OpenPinSetupListener(CLTS_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(activity).showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                activity.startActivity(new Intent(activity, CLTS_ChangePin.class));
            }
        }, AdManager.interstitialInterval);
    }
}
