/*
 * Opens the change-recovery-code screen from settings by passing through AdManager's interstitial
 * step with the shared interstitialInterval. The new screen starts from that step's onComplete
 * callback.
 */
package app.dialog.listeners;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangeRecoveryCode;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class SettingsRecoveryClickListener implements View.OnClickListener
{

    private final CLTS_SettingActivity activity;

    public SettingsRecoveryClickListener(CLTS_SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Navigation waits for onComplete from the interstitial step; if that callback never
        // fires, the screen is never opened.
        AdManager.getInstance(activity).showInterstitialIn(activity, new AdCallback()
        {
            @Override
            public void onComplete()
            {
                // The settings activity is not finished, so the new screen opens on top of it and
                // back returns to settings.
                activity.startActivity(new Intent(activity, CLTS_ChangeRecoveryCode.class));
            }
        }, AdManager.interstitialInterval);
    }

}
