package app.ads;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that runs the in-app interstitial flow paced by interstitialInterval, then opens
 * adClass.
 */
public class AdClickListener implements View.OnClickListener{
    public final Activity activity;
    public final Class adClass;

    public AdClickListener(Activity activity, Class adClass) {
        this.activity = activity;
        this.adClass = adClass;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(activity).showInterstitialIn(activity, new DismissAction(this), AdManager.interstitialInterval);
    }
}
