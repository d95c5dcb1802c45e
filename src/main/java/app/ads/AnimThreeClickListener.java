package app.ads;

import android.app.Activity;

/**
 * Tap on the third animated slot of the start screen: as AnimOneClickListener.
 */
public class AnimThreeClickListener extends AnimOneClickListener {

    public AnimThreeClickListener(Activity activity) {
        super(activity);
    }
}
