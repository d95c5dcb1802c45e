/*
 * Draws its text through a horizontal gradient whose white centre slides across the text as
 * shimmerPosition changes. Setting the position triggers a redraw, and onDraw shifts the cached
 * gradient before the text is painted.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.utill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a bright band sweeping across it ("slide to unlock"); the band position is moved by
 * shimmer.ShimmerHelper.
 */
public class CLTS_ShimmerTextView extends TextView {

    /**
     * Starts at -1, which puts the whole band left of the text.
     */
    public float shimmerPosition = -1f;
    public final Matrix shaderMatrix = new Matrix();
    public LinearGradient gradient;

    public CLTS_ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Band position as a fraction of the width (-1 .. 2). */
    public void setShimmerPosition(float position) {
        shimmerPosition = position;
        invalidate();
    }

    public float getShimmerPosition() {
        return shimmerPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (width > 0) {
            // Built once, from the text colour and width at the first draw with a non-zero width.
            if (gradient == null) {
                int color = getCurrentTextColor();
                gradient = new LinearGradient(-width, 0, 0, 0,
                        new int[]{color, 0xFFFFFFFF, color}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            }
            // The gradient spans -width..0 with white at -width/2, so shifting it by
            // position*width puts white at (position - 0.5)*width: 1 centres it and 2 moves it
            // past the right edge; CLAMP paints the text colour outside the band.
            shaderMatrix.setTranslate(shimmerPosition * width, 0);
            gradient.setLocalMatrix(shaderMatrix);
            getPaint().setShader(gradient);
        }
        super.onDraw(canvas);
    }
}
