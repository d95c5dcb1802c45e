// Stand-in for androidx.core ViewCompat (obfuscated p0.a0_2, with its inner helper e_2): the framework View calls.
package p0;

import android.view.View;

public class a0_2 {
    public static void o(View view, int offset) {
        view.offsetTopAndBottom(offset);
    }

    public static void n(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }

    public static class e_2 {
        public static int f(View view) {
            return view.getPaddingStart();
        }

        public static int e(View view) {
            return view.getPaddingEnd();
        }

        public static void k(View view, int start, int top, int end, int bottom) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }
}
