package app.ads;

/**
 * Called once the splash step (ADS_SplashActivity.loadSplashAds) is over.
 */
public interface SplashCallback {
    void onSplashDone();
}
