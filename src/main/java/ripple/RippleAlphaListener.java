/*
 * Follows the outer circle's fade-in on a CLTS_CircleRippleLayout: it makes outerCircle visible at
 * the start and keeps fadeOnDismiss true only while the animation runs.
 */
package ripple;

import android.view.View;
import android.view.animation.Animation;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.utill.CLTS_CircleRippleLayout;

/** Shows the outer circle while it fades in; a dismiss during the fade continues it. */
public class RippleAlphaListener implements Animation.AnimationListener {

    public final CLTS_CircleRippleLayout layout;

    public RippleAlphaListener(CLTS_CircleRippleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.outerCircle.setVisibility(View.VISIBLE);
        layout.fadeOnDismiss = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared at the end, so a dismiss that comes after the fade has finished does not treat
        // the fade as still running.
        layout.fadeOnDismiss = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
