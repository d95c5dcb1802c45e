package view.offset;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {

    public final View view;
    public int initialTop;
    public int initialLeft;
    public int targetTop;
    public int targetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    // Moves the view so that its shift from the recorded initial position equals the target offsets.
    public void applyOffsets() {
        View target = view;
        // Passes the remaining difference: with initialTop 10, current top 15 and targetTop 8 it
        // is 8 - (15 - 10) = 3.
        ViewCompat.offsetTopAndBottom(target, targetTop - (view.getTop() - initialTop));

        View target1 = view;
        ViewCompat.offsetLeftAndRight(target1, targetLeft - (view.getLeft() - initialLeft));
    }
}
