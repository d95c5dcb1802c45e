// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog (obfuscated x7.d_2): a framework Dialog shown at the bottom; j() = getBehavior, whose N(state) = setState is a no-op.
package x7;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class d_2 extends Dialog {
    private final Behavior behavior = new Behavior();

    public d_2(Context context, int theme) {
        super(context, theme);
        if (getWindow() != null) getWindow().setGravity(Gravity.BOTTOM);
    }

    public Behavior j() {
        return behavior;
    }

    public static class Behavior {
        public void N(int state) {
        }
    }
}
