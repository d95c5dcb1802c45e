package ripple;

import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

/** Alpha animation that remembers its current alpha, so a dismiss can carry on from there. */
public class FadeInAnimation extends AlphaAnimation {

    public final float fromAlpha;
    public final float toAlpha;
    public float currentAlpha;

    public FadeInAnimation(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        this.currentAlpha = fromAlpha;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        currentAlpha = fromAlpha + (toAlpha - fromAlpha) * interpolatedTime;
        super.applyTransformation(interpolatedTime, t);
    }
}
