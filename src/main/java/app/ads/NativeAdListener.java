package app.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ad events of the native request of showNativeAds. A failed load marks the state "fail" and
 * gives the slot to a custom ad, or hides it.
 */
public class NativeAdListener extends a6.c_2 {
    public final AdManager manager;
    public final int nativeType;
    public final ViewGroup adUnit;

    public NativeAdListener(AdManager manager, int nativeType, ViewGroup adUnit) {
        this.manager = manager;
        this.nativeType = nativeType;
        this.adUnit = adUnit;
    }

    @Override
    public void c(a6.m_2 loadAdError) {
        AdManager.nativeState = "fail";
        if (AdManager.customAdsMode == 1 && nativeType != 3) {
            manager.buildCustomView(AdManager.currentActivity, adUnit, nativeType);
        } else if (AdManager.nativeAlwaysShow == 0) {
            adUnit.setVisibility(View.GONE);
        }
    }
}
