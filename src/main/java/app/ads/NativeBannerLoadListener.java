package app.ads;

/**
 * Ad events of the native banner preload (loadNativeBanner): a failed load marks the state "fail".
 */
public class NativeBannerLoadListener extends a6.c_2 {
    public final AdManager manager;

    public NativeBannerLoadListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void c(a6.m_2 loadAdError) {
        AdManager.bannerState = "fail";
        manager.bannerNativeAd = null;
    }
}
