/*
 * Checks the screen that shows the saved PIN and pattern of the app's own lock. The test writes
 * both values to the shared preferences and blanks the AppUtils per-app values. It then taps each
 * tab and inspects the PIN's labelled dots, the highlighted keys, and the cells of the pattern
 * view and what it draws. A final touch drawing checks that the shown pattern cannot be changed.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ShowPassdActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.applock.core.AppUtils;

/** Showing the saved PIN and pattern. */
@RunWith(RobolectricTestRunner.class)
public class OwnLockShowPasswordTest {

    @Test
    public void showsPinDigitsOnHighlightedKeysAndDrawsThePatternInDisplayMode() {
        AppUtils.currentPattern = AppUtils.currentCode = ""; // no per-app password chosen before
        // The five cells of "04852" are joined by four line segments when the pattern is shown.
        OwnLockInput.prefs().edit().putString("PATTREN_CODE", "04852").putString("PIN_CODE", "2580").commit();
        CLTS_ShowPassdActivity activity = Robolectric.buildActivity(CLTS_ShowPassdActivity.class).setup().get();

        activity.findViewById(R.id.tvShowPin).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytPinView).getVisibility());
        // Dot 2 shows "5", the second digit of "2580".
        assertEquals("5", ((TextView) activity.findViewById(R.id.ivDot2)).getText().toString());
        // Key 8 appears in the PIN, so it gets a highlight background; key 7 does not appear, so
        // it has none.
        assertNotNull(activity.findViewById(R.id.num8).getBackground());
        assertNull(activity.findViewById(R.id.num7).getBackground());

        activity.findViewById(R.id.tvShowPattern).performClick();
        CLTS_PatternLockView view = activity.findViewById(R.id.patternLockView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytPatternView).getVisibility());
        StringBuilder shown = new StringBuilder();
        // Each cell is turned back into its row*3+column digit so it can be compared with the
        // stored string.
        for (CLTS_PatternLockView.PatternCell cell : view.getPattern()) shown.append(cell.row * 3 + cell.column);
        assertEquals("04852", shown.toString());
        // Five cells give four lines. None are red, because the pattern is shown, not judged
        // wrong.
        assertEquals("4 lines (0 red), 9 dots, 0 images", OwnLockInput.render(view));
        // Display only: a touch does not start a new drawing.
        OwnLockInput.draw(view, 6, 7, 8);
        // The pattern still holds its five stored cells after the 6, 7, 8 drawing.
        assertEquals(5, view.getPattern().size());
    }
}
