// Stand-in for com.google.android.material.imageview.ShapeableImageView: a plain ImageView.
package com.google.android.material.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike Material's view, no shape clipping or stroke.
 */
public class ShapeableImageView extends android.widget.ImageView {
    public ShapeableImageView(Context context) {
        super(context);
    }

    public ShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
