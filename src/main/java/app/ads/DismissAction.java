package app.ads;

import android.content.Intent;

/**
 * Starts adClass from the listener's activity once the ad flow ends; start errors are ignored.
 */
public class DismissAction implements AdCallback {
    public final AdClickListener listener;

    public DismissAction(AdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        try {
            Intent intent = new Intent(listener.activity, listener.adClass);
            listener.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
