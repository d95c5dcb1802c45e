package app.ads;

import android.app.Activity;
import android.view.View;

/**
 * Tap on an animated slot of the start screen: opens the next promo url, as the gif header does.
 */
public class AnimThreeClickListener implements View.OnClickListener {
    public final Activity activity;

    public AnimThreeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.openNextUrl(activity);
    }
}
