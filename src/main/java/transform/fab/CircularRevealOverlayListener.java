/*
 * Animator listener that passes its overlay drawable to the target's
 * setCircularRevealOverlayDrawable when the animation starts, and passes null when it ends.
 */
package transform.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import c8.c_2;
import com.google.android.material.transformation.FabTransformationBehavior;

public class CircularRevealOverlayListener extends AnimatorListenerAdapter {
  public final c_2 target;
  public final Drawable overlay;

  public CircularRevealOverlayListener(
      FabTransformationBehavior fabTransformationBehavior,
      c_2 target,
      Drawable overlay) {
    this.target = target;
    this.overlay = overlay;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Clearing in onAnimationEnd also covers cancellation, because Animator calls onAnimationEnd
    // after onAnimationCancel.
    target.setCircularRevealOverlayDrawable(null);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    target.setCircularRevealOverlayDrawable(overlay);
  }
}
