package app.ads;

import android.content.Intent;

/**
 * Starts targetActivityClass from the listener's activity once the ad flow ends; start errors are
 * ignored.
 */
public class OpenTargetActivityCallback implements AdCallback {
    public final AdClickListener listener;

    public OpenTargetActivityCallback(AdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        try {
            Intent intent = new Intent(listener.activity, listener.targetActivityClass);
            listener.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
