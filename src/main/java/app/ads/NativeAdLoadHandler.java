package app.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a native ad that arrived for a slot in its inflated ad view.
 */
public class NativeAdLoadHandler implements p6.b_2.c_2 {
    public final AdManager manager;
    public final ViewGroup adUnit;
    public final View view;
    public final int nativeType;

    public NativeAdLoadHandler(AdManager manager, ViewGroup adUnit, View view, int nativeType) {
        this.manager = manager;
        this.adUnit = adUnit;
        this.view = view;
        this.nativeType = nativeType;
    }

    @Override
    public void a(p6.b_2 nativeAd) {
        manager.populateNativeAd(adUnit, nativeAd, view, nativeType);
    }
}
