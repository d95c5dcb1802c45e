/*
 * FrameLayout that clips its children's drawing to the largest circle centred in its bounds,
 * rebuilding the path on every draw so it follows size changes.
 */
package ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.FrameLayout;

/** Holds the inner ripple circle and clips it to the round key. */
public class RippleContainer extends FrameLayout {

    public final Path clip = new Path();

    public RippleContainer(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        // For example, a 200 by 160 container gets radius 80, centred at (100, 80).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore keep the clip from reaching anything drawn after the children.
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
