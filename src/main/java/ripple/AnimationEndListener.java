/*
 * Base for animation listeners that act only at the end: start and repeat do nothing, and
 * subclasses must implement onAnimationEnd.
 */
package ripple;

import android.view.animation.Animation;

/** Animation listener that only needs the end. */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animation animation);
}
