/*
 * Follows the inner circle's scale animation on a CLTS_CircleRippleLayout: it makes innerCircle
 * visible at the start and keeps scaleOnDismiss true only while the animation runs.
 */
package ripple;

import android.view.View;
import android.view.animation.Animation;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.utill.CLTS_CircleRippleLayout;

/** Shows the inner circle while it scales; a dismiss during the scale continues it. */
public class RippleScaleListener implements Animation.AnimationListener {

    public final CLTS_CircleRippleLayout layout;

    public RippleScaleListener(CLTS_CircleRippleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.innerCircle.setVisibility(View.VISIBLE);
        layout.scaleOnDismiss = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared at the end, so a dismiss that comes after the scale has finished does not treat
        // the scale as still running.
        layout.scaleOnDismiss = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
