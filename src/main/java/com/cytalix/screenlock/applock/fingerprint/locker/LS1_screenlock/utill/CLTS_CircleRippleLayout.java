/*
 * Draws a touch ripple. On press it adds two freshly made translucent circle views behind the
 * existing children, scales the inner one out from the touch point and fades the outer one in. On
 * release, cancel, or dragging out of bounds it fades both out and removes them. Colors and ring
 * margin come from XML attributes, and two flags choose how dismissal animates; the dismissed flag
 * makes dismissal run at most once per press.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.utill;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import ripple.AnimationEndListener;
import ripple.RippleContainer;
import ripple.GlobalLayoutListener;
import ripple.RippleScaleListener;
import ripple.RippleAlphaListener;
import ripple.FadeInAnimation;
import ripple.RippleScaleAnimation;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.lock.listeners.ResourceIds;

public class CLTS_CircleRippleLayout extends FrameLayout {
    /**
     * Each press replaces these three views, and dismiss() works on the ones current when it is
     * called.
     */
    public View innerCircle;

    public View outerCircle;

    public ViewGroup circleContainer;

    /**
     * Side length in pixels of the inner circle, applied on each press before the circle is
     * centered on the touch point.
     */
    public int circleSize;

    public RippleScaleAnimation rippleAnimation;

    public FadeInAnimation fadeAnimation;

    public Interpolator interpolator = new LinearInterpolator();

    /**
     * ARGB defaults, both translucent white, used when the attribute is absent or attrs is null.
     */
    public int outerColor = 0x40FFFFFF;
    public int innerColor = 0x40FFFFFF;

    /**
     * Inset in pixels applied on all four sides of both circles' layout params.
     */
    public int ringMargin = 0;

    /**
     * When scaleOnDismiss is set, dismissal grows the inner circle to full size before fading;
     * fadeOnDismiss then also brings the outer circle back to full opacity before it fades.
     */
    public boolean fadeOnDismiss;
    public boolean scaleOnDismiss;

    /**
     * True from dismiss() until the next press, so move and up events do not start dismissal
     * twice.
     */
    public boolean dismissed;
    public CLTS_CircleRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (attrs != null) {
            // Attribute indexes 2, 1 and 0 of ResourceIds.styleAttrs supply the inner color, outer
            // color and ring margin; recycle releases the TypedArray.
            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.styleAttrs);

            innerColor = array.getColor(2, innerColor);
            outerColor = array.getColor(1, outerColor);

            ringMargin = array.getDimensionPixelSize(0, ringMargin);

            array.recycle();
        }

        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        // Grows from nothing to three times the view size around its own center over 700 ms, after
        // a 300 ms delay.
        rippleAnimation = new RippleScaleAnimation(0, 3, 0, 3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rippleAnimation.setInterpolator(interpolator);
        rippleAnimation.setDuration(700);
        rippleAnimation.setStartOffset(300);
        rippleAnimation.setAnimationListener(new RippleScaleListener(this));

        // Takes the outer circle from transparent to opaque in 250 ms.
        fadeAnimation = new FadeInAnimation(0, 1);
        fadeAnimation.setInterpolator(interpolator);
        fadeAnimation.setDuration(250);
        fadeAnimation.setAnimationListener(new RippleAlphaListener(this));
    }

    // Fades out both circles, continuing from the current ripple state if it is running
    public final void dismiss() {
        dismissed = true;

        // The end callbacks capture these local copies, so a new press that replaces the fields
        // cannot make them remove the wrong views.
        final View innerCircle = this.innerCircle;
        final ViewGroup container = this.circleContainer;
        final View outer = this.outerCircle;

        // Started on the inner circle, but its end removes the whole container that holds it.
        Animation containerFadeAnim = new AlphaAnimation(1, 0);
        containerFadeAnim.setInterpolator(interpolator);
        containerFadeAnim.setDuration(150);
        containerFadeAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                CLTS_CircleRippleLayout.this.removeView(container);
            }
        });

        Animation outerFadeAnim = new AlphaAnimation(1, 0);
        outerFadeAnim.setInterpolator(interpolator);
        outerFadeAnim.setDuration(150);
        outerFadeAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                CLTS_CircleRippleLayout.this.removeView(outer);
            }
        });

        if (scaleOnDismiss) {
            rippleAnimation.cancel();
            rippleAnimation.reset();

            // Starts from the ripple's current scale instead of jumping: if interpolatedTime was
            // 0.4, the circle goes from 1.2 to 3 in 250 ms.
            Animation scaleAnim = new ScaleAnimation(
                    rippleAnimation.interpolatedTime * 3, 3,
                    rippleAnimation.interpolatedTime * 3, 3,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setInterpolator(interpolator);
            scaleAnim.setDuration(250);
            scaleAnim.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                            innerCircle.getLayoutParams();
                    // After the grow, the margins go to 0 so the inner circle sits at the
                    // container's top-left before its fade starts.
                    layoutParams.leftMargin = 0;
                    layoutParams.topMargin = 0;
                    innerCircle.requestLayout();

                    innerCircle.startAnimation(containerFadeAnim);
                }
            });

            innerCircle.startAnimation(scaleAnim);

            // Matches the outer fade to the 250 ms grow.
            outerFadeAnim.setDuration(250);

            if (fadeOnDismiss) {
                fadeAnimation.cancel();
                fadeAnimation.reset();

                // Begins at the outer circle's alpha where its fade-in was cut off, so it rises to
                // 1 and then fades out.
                Animation fadeBackAnim = new AlphaAnimation(fadeAnimation.currentAlpha, 1);
                fadeBackAnim.setInterpolator(interpolator);
                fadeBackAnim.setDuration(150);
                fadeBackAnim.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        outer.startAnimation(outerFadeAnim);
                    }
                });

                outer.startAnimation(fadeBackAnim);
            } else {
                outer.startAnimation(outerFadeAnim);
            }
        } else {
            // Without scaling, both circles fade together over 150 ms.
            innerCircle.startAnimation(containerFadeAnim);
            outer.startAnimation(outerFadeAnim);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press handling runs only when the view is both enabled and clickable; the result of
        // super is returned either way.
        if ((this.isEnabled() & this.isClickable())) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dismissed = false;

                    innerCircle = createCircle(innerColor);
                    outerCircle = createCircle(outerColor);

                    circleContainer = new RippleContainer(getContext());
                    circleContainer.addView(innerCircle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    final ViewGroup.LayoutParams lyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((FrameLayout.LayoutParams) lyParams).setMargins(ringMargin, ringMargin, ringMargin, ringMargin);

                    // Inserting the container at index 0 and then the outer circle at index 0 puts
                    // the outer circle at the back and the container above it, both behind
                    // existing children.
                    this.addView(circleContainer, 0, lyParams);
                    final ViewGroup.LayoutParams ParamsOuterCircle = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((FrameLayout.LayoutParams) ParamsOuterCircle).setMargins(ringMargin, ringMargin, ringMargin, ringMargin);
                    this.addView(outerCircle, 0, ParamsOuterCircle);

                    // Center the inner circle on the touch point
                    FrameLayout.LayoutParams innerCircleLayoutParams = (FrameLayout.LayoutParams) innerCircle.getLayoutParams();
                    innerCircleLayoutParams.width = innerCircleLayoutParams.height = circleSize;

                    // Each margin is the touch point minus half the size: with circleSize 100 and
                    // a touch at (250, 80), they are 200 and 30.
                    innerCircleLayoutParams.leftMargin = (int) (event.getX() - innerCircleLayoutParams.width / 2);
                    innerCircleLayoutParams.topMargin = (int) (event.getY() - innerCircleLayoutParams.height / 2);

                    innerCircle.requestLayout();

                    innerCircle.startAnimation(rippleAnimation);
                    outerCircle.startAnimation(fadeAnimation);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Dismisses as soon as the pointer leaves the view's bounds, once per press.
                    if (!dismissed && (event.getX() < 0 || event.getY() < 0 || event.getX() > this.getWidth() || event.getY() > this.getHeight()))
                        dismiss();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if (!dismissed)
                        dismiss();
                    break;
            }
        }

        // For a clickable view this returns true, which keeps the later move and up events coming
        // here.
        return super.onTouchEvent(event);
    }

    public final View createCircle(int color) {
        View ripple = new View(getContext());
        ripple.setBackgroundResource(R.drawable.clts_colorcircle);

        // mutate gives this view its own drawable state, so setColor does not recolor other views
        // using the same resource; the background must be a GradientDrawable for the cast to work.
        GradientDrawable shape = (GradientDrawable) ripple.getBackground().mutate();
        shape.setColor(color);

        ripple.setVisibility(INVISIBLE);

        return ripple;
    }
}
