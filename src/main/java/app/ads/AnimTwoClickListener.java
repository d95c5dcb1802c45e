package app.ads;

import android.app.Activity;

/**
 * Tap on the second animated slot of the start screen: as AnimOneClickListener.
 */
public class AnimTwoClickListener extends AnimOneClickListener {

    public AnimTwoClickListener(Activity activity) {
        super(activity);
    }
}
