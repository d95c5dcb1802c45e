package rating;

/**
 * Called when a step before leaving (rating or exit prompt) is done.
 */
public interface ResultCallback {
    void onResult();
}
