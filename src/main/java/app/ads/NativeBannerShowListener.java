package app.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ad events of the native banner request of showBanner: a failed load marks the state "fail"
 * and hides the slot.
 */
public class NativeBannerShowListener extends a6.c_2 {
    public final AdManager manager;
    public final int nativeType;
    public final ViewGroup adUnit;

    public NativeBannerShowListener(AdManager manager, int nativeType, ViewGroup adUnit) {
        this.manager = manager;
        this.nativeType = nativeType;
        this.adUnit = adUnit;
    }

    @Override
    public void c(a6.m_2 loadAdError) {
        AdManager.bannerState = "fail";
        if (AdManager.nativeAlwaysShow == 0) {
            adUnit.setVisibility(View.GONE);
        }
    }
}
