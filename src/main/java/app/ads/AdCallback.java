package app.ads;

/**
 * Called once an ad step is over (shown and closed, failed, or skipped), so the caller goes on.
 */
public interface AdCallback {
    void onComplete();
}
