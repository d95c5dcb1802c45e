/*
 * After each layout pass, sets the ripple layout's circleSize to the larger of its width and
 * height; for example, 120 by 96 gives 120.
 */
package ripple;

import android.view.ViewTreeObserver;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.utill.CLTS_CircleRippleLayout;

/** Sizes the ripple circle from the laid-out key. */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CLTS_CircleRippleLayout layout;

    public GlobalLayoutListener(CLTS_CircleRippleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        layout.circleSize = Math.max(layout.getWidth(), layout.getHeight());
    }
}
