// Stand-in for Material's MaterialShapeDrawable (obfuscated o8.g_2): a GradientDrawable; l.a = shape model, t/s = stroke, p = elevation, o = elevation overlay (library-copy code).
package o8;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

public class g_2 extends GradientDrawable implements n_2 {
    public final State l = new State();

    public g_2(j_2 model) {
        l.a = model;
    }

    public void o(Context context) {
    }

    public void t(float width, ColorStateList color) {
        setStroke((int) width, color);
    }

    public void s(float width, int color) {
        setStroke((int) width, color);
    }

    public void p(float elevation) {
    }

    @Override
    public void setShapeAppearanceModel(j_2 model) {
        l.a = model;
    }

    public static class State {
        public j_2 a;
    }
}
