/*
 * Animator listener that acts only when its animation ends. It reads the target's reveal info,
 * sets that object's c field to Float.MAX_VALUE and passes it back through setRevealInfo. The
 * other callbacks keep the adapter's empty defaults.
 */
package transform.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import c8.c_2;
import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealInfoFinishListener extends AnimatorListenerAdapter {
  public final c_2 target;

  public RevealInfoFinishListener(
      FabTransformationBehavior fabTransformationBehavior,
      c_2 target) {
    this.target = target;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    c_2.e_2 revealInfo = target.getRevealInfo();
    revealInfo.c = Float.MAX_VALUE;
    target.setRevealInfo(revealInfo);
  }
}
