/*
 * Click handler on the screen-lock settings that leads to pattern setup through an interstitial
 * ad. When a recovery code is already saved, the pattern screen opens once the ad callback
 * completes. Otherwise the recovery setup screen opens instead, with AppUtils.recoveryLockType set
 * to 2.
 */
package ui.listener;

import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockSetting;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPatternA;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppUtils;

public class PatternOrRecoveryClickListener implements View.OnClickListener {
    public final CLTS_SLockSetting setting;

    public PatternOrRecoveryClickListener(CLTS_SLockSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        // Both branches call showInterstitialIn with the same interval, and navigation happens
        // only inside onComplete, so nothing opens until the ad manager calls back.
        if (this.setting.prefs.isScreenlockRecoveryCodeSet()) {
            AdManager.getInstance(this.setting).showInterstitialIn(this.setting, new AdCallback() {
                @Override
                public void onComplete() {
                    setting.startActivity(new Intent(setting, CLTS_SetSLockPatternA.class));
                }
            }, AdManager.interstitialInterval);
            return;
        }
        AdManager.getInstance(this.setting).showInterstitialIn(this.setting, new AdCallback() {
            @Override
            public void onComplete() {
                // Set before startActivity, so the shared static field already holds 2 when the
                // recovery screen is launched; the PIN listener stores 3 on the same path.
                AppUtils.recoveryLockType = 2;
                setting.startActivity(new Intent(setting, CLTS_SetSLockRecovery.class));
            }
        }, AdManager.interstitialInterval);
    }
}
