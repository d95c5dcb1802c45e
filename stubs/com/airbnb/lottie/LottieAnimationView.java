// Stand-in for com.airbnb.lottie.LottieAnimationView: a plain ImageView that accepts an animation id and shows a placeholder (no renderer).
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;

public class LottieAnimationView extends android.widget.ImageView {
    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        setImageResource(android.R.drawable.ic_media_play);
    }
}
