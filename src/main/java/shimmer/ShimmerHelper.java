/*
 * Animates a shimmer view's shimmerPosition from 0 to 2 over 1.5 seconds, repeating without end.
 */
package shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.utill.CLTS_ShimmerTextView;

/**
 * Sweeps the highlight of a CLTS_ShimmerTextView across it, over and over.
 */
public class ShimmerHelper {

    public ObjectAnimator animator;

    public void start(CLTS_ShimmerTextView view) {
        // Cancels the earlier animator so that calling start again leaves only one sweep running
        // from this helper.
        if (animator != null) {
            animator.cancel();
        }
        // ObjectAnimator finds the setter setShimmerPosition(float) on the view by name.
        animator = ObjectAnimator.ofFloat(view, "shimmerPosition", 0f, 2f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
