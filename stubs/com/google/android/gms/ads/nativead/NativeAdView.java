// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (Google Mobile Ads): a FrameLayout that keeps its asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headline, body, callToAction, icon, price, starRating, store, advertiser;
    private MediaView media;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }

    public View getHeadlineView() { return headline; }

    public void setBodyView(View v) { body = v; }

    public View getBodyView() { return body; }

    public void setCallToActionView(View v) { callToAction = v; }

    public View getCallToActionView() { return callToAction; }

    public void setIconView(View v) { icon = v; }

    public View getIconView() { return icon; }

    public void setPriceView(View v) { price = v; }

    public View getPriceView() { return price; }

    public void setStarRatingView(View v) { starRating = v; }

    public View getStarRatingView() { return starRating; }

    public void setStoreView(View v) { store = v; }

    public View getStoreView() { return store; }

    public void setAdvertiserView(View v) { advertiser = v; }

    public View getAdvertiserView() { return advertiser; }

    public void setMediaView(MediaView v) { media = v; }

    public MediaView getMediaView() { return media; }

    /**
     * Does nothing in this stub, unlike the real view, which binds the ad to its asset views.
     */
    public void setNativeAd(p6.b_2 nativeAd) {
    }
}
