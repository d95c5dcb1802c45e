// Stand-in for the maker's ad SDK custom interstitial (com.personal.adsdk.CustomIntAds_Activity): nothing is shown; the callback runs at once.
package com.personal.adsdk;

import android.app.Activity;

import app.ads.AdCallback;
import app.ads.MoreAppItem;

/**
 * Stand-in for the maker's ad SDK custom (cross-promotion) interstitial: nothing is shown, the
 * ad step ends at once.
 */
public class CustomIntAds_Activity {

    public static void showCustomAd(Activity activity, AdCallback callback, MoreAppItem item) {
        callback.onComplete();
    }
}
