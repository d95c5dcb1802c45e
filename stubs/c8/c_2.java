// Stand-in for Material's CircularRevealWidget (+ RevealInfo c8.c_2.e_2, field c = radius): types only (library-copy code names them).
package c8;

import android.graphics.drawable.Drawable;

public interface c_2 {
    void setCircularRevealOverlayDrawable(Drawable drawable);

    e_2 getRevealInfo();

    void setRevealInfo(e_2 revealInfo);

    class e_2 {
        public float c;
    }
}
