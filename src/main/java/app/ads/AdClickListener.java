package app.ads;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that runs the in-app interstitial flow paced by interstitialInterval, then opens
 * targetActivityClass.
 */
public class AdClickListener implements View.OnClickListener{
    public final Activity activity;
    public final Class targetActivityClass;

    public AdClickListener(Activity activity, Class targetActivityClass) {
        this.activity = activity;
        this.targetActivityClass = targetActivityClass;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(activity).showInterstitialIn(activity, new OpenTargetActivityCallback(this), AdManager.interstitialInterval);
    }
}
