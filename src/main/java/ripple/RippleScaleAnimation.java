package ripple;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/** Scale animation that remembers how far it got, so a dismiss can carry on from there. */
public class RippleScaleAnimation extends ScaleAnimation {

    public float interpolatedTime;

    public RippleScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        this.interpolatedTime = interpolatedTime;
        super.applyTransformation(interpolatedTime, t);
    }
}
