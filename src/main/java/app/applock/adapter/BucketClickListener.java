/*
 * Handles a tap on a media bucket row. It asks AdManager to show an interstitial and passes a
 * callback whose completion opens the hide-images or hide-videos screen for the tapped bucket.
 */
package app.applock.adapter;

import android.app.Activity;
import android.view.View;

import app.ads.AdManager;
import app.applock.core.AppUtils;

public class BucketClickListener implements View.OnClickListener {
    public final BucketListAdapter owner;
    public final int position;

    public BucketClickListener(BucketListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A mediaType of 1 takes the image path and 2 takes the video path. Any other value makes
        // the tap do nothing.
        if (AppUtils.mediaType == 1) { // image buckets
                // The owner's context is cast to Activity, so the adapter must be built with an
                // Activity context.
                AdManager.getInstance((Activity) this.owner.context).showInterstitialIn((Activity) this.owner.context, new OpenHideImagesCallback(this), AdManager.interstitialInterval);
        } else {
            // video buckets
            if (AppUtils.mediaType == 2 )
            {
            AdManager.getInstance((Activity) this.owner.context).showInterstitialIn((Activity) this.owner.context, new OpenHideVideosCallback(this), AdManager.interstitialInterval);
            }
        }
    }
}
