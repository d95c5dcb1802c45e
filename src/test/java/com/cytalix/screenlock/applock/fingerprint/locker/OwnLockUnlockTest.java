/*
 * Unlocks the app's own lock on its three pattern screens and three PIN screens. Each screen is
 * reached through OwnLockInput.openFromStart, which asserts that the start router picks the
 * expected screen from LOCK_TYPE (0 pattern, 1 PIN) and THEME_NO (unset or 0 plain, 1 color, 2
 * custom). The before-method stores pattern "0124", PIN "1379" and a finished setup. Two helpers
 * enter a wrong value, check the error and, for patterns, what the view then draws. They then
 * enter the right value and expect the home screen to start and the lock to finish. Other tests
 * cover a pattern saved by setup, a missing recovery code, the delete key, invisible drawing and
 * the forgot link.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimePatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ForgetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Unlocking the app on its six own lock screens. */
@RunWith(RobolectricTestRunner.class)
public class OwnLockUnlockTest {

    @Before
    public void lockIsSetUp() {
        // The theme colour and the empty and filled dot drawable names are read by the color and
        // custom screens.
        OwnLockInput.prefs().edit().putBoolean("PRE_SETUP", true).putBoolean("ISSET_RECOVERY_CODE", true)
                .putInt("LOCK_TYPE", 0).putString("PATTREN_CODE", "0124").putString("PIN_CODE", "1379")
                .putString("THEME_COLOR_CODE", "#3F51B5")
                .putString("THEME_CUSTOM_NO", "clts_empty_dot_screenlock_white")
                .putString("THEME_CUSTOM_NO1", "clts_filled_dot_screenlock_white").commit();
    }

    /**
     * Class name of the next screen this activity started. Callers use it only where a start is
     * expected.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String error(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvError)).getText().toString();
    }

    /**
     * The wrong drawing 0, 1, 2, 5 differs from "0124" only in its last cell. Each screen passes
     * the render summary it shows after that wrong drawing.
     */
    private static void assertWrongThenRightPattern(Activity activity, String shownAfterWrong) {
        View view = activity.findViewById(R.id.patternLockView);
        OwnLockInput.draw(view, 0, 1, 2, 5);
        assertEquals("Wrong pattern try again!", error(activity));
        assertEquals(shownAfterWrong, OwnLockInput.render(view));
        // Cells 0, 1, 2, 4 match the stored "0124".
        OwnLockInput.draw(view, 0, 1, 2, 4);
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    private static void assertWrongThenRightPin(Activity activity) {
        // "1378" is one digit off "1379". The fourth digit triggers the check, with no confirm
        // key.
        OwnLockInput.type(activity, "1378");
        assertEquals("Wrong passcode try again!", error(activity));
        OwnLockInput.type(activity, "1379");
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainPatternScreenUnlocksWithStoredPattern() {
        CLTS_PatternActivity activity = OwnLockInput.openFromStart(CLTS_PatternActivity.class);
        // The plain screen clears a wrong drawing: no lines are left, and all nine dots are drawn.
        assertWrongThenRightPattern(activity, "0 lines (0 red), 9 dots, 0 images"); // cleared
    }

    @Test
    public void colorPatternScreenUnlocksAndShowsWrongDrawingAsWrong() {
        OwnLockInput.prefs().edit().putInt("THEME_NO", 1).commit();
        CLTS_ColorPatternActivity activity = OwnLockInput.openFromStart(CLTS_ColorPatternActivity.class);
        com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView view =
                activity.findViewById(R.id.patternLockView);
        OwnLockInput.draw(view, 0, 1, 2, 5);
        assertEquals("Wrong pattern try again!", error(activity));
        // The color screen keeps the wrong drawing on screen, with all three segments red.
        assertEquals("3 lines (3 red), 9 dots, 0 images", OwnLockInput.render(view));
        OwnLockInput.draw(view, 0, 1, 2, 4);
        // After the right pattern, the three segments are drawn without red.
        assertEquals("3 lines (0 red), 9 dots, 0 images", OwnLockInput.render(view));
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void customPatternScreenUnlocksWithStoredPattern() {
        OwnLockInput.prefs().edit().putInt("THEME_NO", 2).commit();
        CLTS_CustomPatternActivity activity = OwnLockInput.openFromStart(CLTS_CustomPatternActivity.class);
        // Shown as wrong, with the theme's dot images.
        assertWrongThenRightPattern(activity, "3 lines (3 red), 0 dots, 9 images");
        // The custom theme draws nine images in place of dots, and its lines are no longer red
        // after the right pattern.
        assertEquals("3 lines (0 red), 0 dots, 9 images", OwnLockInput.render(activity.findViewById(R.id.patternLockView)));
    }

    @Test
    public void plainPinScreenUnlocksWithStoredPin() {
        // LOCK_TYPE 1 makes the start router choose the plain PIN screen.
        OwnLockInput.prefs().edit().putInt("LOCK_TYPE", 1).commit();
        assertWrongThenRightPin(OwnLockInput.openFromStart(CLTS_PinActivity.class));
    }

    @Test
    public void colorPinScreenUnlocksWithStoredPin() {
        OwnLockInput.prefs().edit().putInt("LOCK_TYPE", 1).putInt("THEME_NO", 1).commit();
        assertWrongThenRightPin(OwnLockInput.openFromStart(CLTS_ColorPinActivity.class));
    }

    @Test
    public void customPinScreenUnlocksWithStoredPin() {
        OwnLockInput.prefs().edit().putInt("LOCK_TYPE", 1).putInt("THEME_NO", 2).commit();
        assertWrongThenRightPin(OwnLockInput.openFromStart(CLTS_CustomPinActivity.class));
    }

    @Test
    public void patternStoredThroughPlainViewUnlocksThemedView() {
        // The pattern 2, 4, 6, 8 drawn twice on the plain setup view is stored. The color view
        // must read the same cell encoding to accept it.
        CLTS_FirstTimePatternActivity setup = Robolectric.buildActivity(CLTS_FirstTimePatternActivity.class).setup().get();
        OwnLockInput.draw(setup.findViewById(R.id.patternLockView), 2, 4, 6, 8);
        OwnLockInput.draw(setup.findViewById(R.id.patternLockView), 2, 4, 6, 8);
        OwnLockInput.prefs().edit().putInt("THEME_NO", 1).commit();
        CLTS_ColorPatternActivity activity = OwnLockInput.openFromStart(CLTS_ColorPatternActivity.class);
        OwnLockInput.draw(activity.findViewById(R.id.patternLockView), 2, 4, 6, 8);
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void rightCodeWithoutRecoveryCodeOpensRecoveryCodeSetup() {
        OwnLockInput.prefs().edit().putInt("LOCK_TYPE", 1).commit();
        OwnLockInput.prefs().edit().putBoolean("ISSET_RECOVERY_CODE", false).commit();
        CLTS_PinActivity activity = OwnLockInput.openFromStart(CLTS_PinActivity.class);
        // Without a recovery code, the right PIN leads to recovery-code setup instead of the home
        // screen.
        OwnLockInput.type(activity, "1379");
        assertEquals(CLTS_SetRecoveryCodeActvity.class.getName(), next(activity));
    }

    @Test
    public void deleteAfterAFifthDigitLeavesFourDotsFilled() {
        // Without a recovery code the screen stays below the recovery-code setup, the PIN still typed.
        OwnLockInput.prefs().edit().putInt("LOCK_TYPE", 1).putBoolean("ISSET_RECOVERY_CODE", false).commit();
        // Each screen is paired by index with the drawable of its filled dot, and THEME_NO is set
        // to that index to pick the screen.
        Class<?>[] screens = {CLTS_PinActivity.class, CLTS_ColorPinActivity.class};
        int[] filled = {R.drawable.clts_pin_seleted, R.drawable.clts_pin_dot_filled};
        for (int i = 0; i < screens.length; i++) {
            OwnLockInput.prefs().edit().putInt("THEME_NO", i).commit();
            Activity activity = OwnLockInput.openFromStart(screens[i].asSubclass(Activity.class));
            // The right four digits open recovery setup but leave this screen in place. A fifth
            // digit "5" is then typed, and delete removes one digit, so four dots must stay
            // filled.
            OwnLockInput.type(activity, "13795");
            activity.findViewById(R.id.numback).performClick();
            ImageView dot4 = activity.findViewById(R.id.ivDot4);
            // getCreatedFromResId gives the drawable resource the dot was set from. The message
            // names the failing screen.
            assertEquals(screens[i].getName(), filled[i], shadowOf(dot4.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void invisiblePatternDrawsNoPathWhileDrawing() {
        OwnLockInput.prefs().edit().putBoolean("INVISIBLEPATTERN_ENABLE", true).commit();
        CLTS_PatternActivity activity = OwnLockInput.openFromStart(CLTS_PatternActivity.class);
        CLTS_PatternLockView view = activity.findViewById(R.id.patternLockView);
        // A down on cell 0 and a move to cell 1 with no up leave a drawing of two cells in
        // progress.
        OwnLockInput.touch(view, MotionEvent.ACTION_DOWN, 0);
        OwnLockInput.touch(view, MotionEvent.ACTION_MOVE, 1);
        assertEquals(2, view.getPattern().size());
        // With INVISIBLEPATTERN_ENABLE stored, the view is in stealth mode, so no segment is
        // drawn. Turning stealth off shows the one segment between the two cells.
        assertEquals("0 lines (0 red), 9 dots, 0 images", OwnLockInput.render(view));
        view.setInStealthMode(false);
        assertEquals("1 lines (0 red), 9 dots, 0 images", OwnLockInput.render(view));
    }

    @Test
    public void forgotPasswordLinkOpensRecoveryCodeCheck() {
        OwnLockInput.prefs().edit().putInt("LOCK_TYPE", 1).commit();
        CLTS_PinActivity activity = OwnLockInput.openFromStart(CLTS_PinActivity.class);
        // The forgot link on the PIN screen opens the recovery-code check.
        activity.findViewById(R.id.tvForget).performClick();
        assertEquals(CLTS_ForgetRecoveryCodeActvity.class.getName(), next(activity));
    }
}
