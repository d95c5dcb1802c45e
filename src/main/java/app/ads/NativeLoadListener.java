package app.ads;

/**
 * Ad events of the native preload (loadNative): a failed load marks the state "fail".
 */
public class NativeLoadListener extends a6.c_2 {
    public final AdManager manager;

    public NativeLoadListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void c(a6.m_2 loadAdError) {
        AdManager.nativeState = "fail";
        manager.nativeAd = null;
    }
}
