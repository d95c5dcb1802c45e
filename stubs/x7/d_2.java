// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog (obfuscated x7.d_2): an AppCompatDialog with no title across the width at the bottom; j() = getBehavior, whose N(state) = setState is a no-op.
package x7;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

public class d_2 extends AppCompatDialog {
    private final Behavior behavior = new Behavior();

    public d_2(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public Behavior j() {
        return behavior;
    }

    public static class Behavior {
        public void N(int state) {
        }
    }
}
