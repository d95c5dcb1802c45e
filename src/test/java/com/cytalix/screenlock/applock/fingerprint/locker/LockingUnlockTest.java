/*
 * Robolectric tests that unlock a locked app on the plain, color and custom PIN and pattern lock
 * screens, check per-app codes against the global ones, and walk the "Forgot Password?" paths.
 * setUp stores the global PIN, pattern and recovery code in "AppLOCK_PREF" and marks the app
 * locked. The static helpers open, draw, type, endClickAnimation, error and assertUnlocked turn
 * each test into input and assertions, and LockingFingerprintCameraTest uses them too.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ForgetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ShowPassdActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppColorPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppColorPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppCustomPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppCustomPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_SingleAppPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_SingleAppPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;

/** Unlocking a locked app on the six lock screens, and "Forgot Password?". */
@RunWith(RobolectricTestRunner.class)
public class LockingUnlockTest {

    /**
     * Package of the app being unlocked; open installs it under the label "Mail".
     */
    static final String PKG = "com.example.mail";
    /**
     * Node indexes of the stored "PATTREN_CODE" "0124", one digit per node.
     */
    static final int[] GLOBAL_PATTERN = {0, 1, 2, 4};

    Context context;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE);
        // Global PIN "1234", global pattern "0124" and recovery code "4321"; commit makes them
        // visible to screens created right after.
        prefs.edit().putString("PIN_CODE", "1234").putString("PATTREN_CODE", "0124")
                .putString("RECOVERY_CODE", "4321").commit();
        AppState.unlocked = Boolean.FALSE;
    }

    /** Starts a lock screen the way the locker task does: new task, GET_PACKAGEID extra. */
    static <T extends Activity> T open(Class<T> screen, String pkg) {
        // The locked app is installed with a label and an icon so the screen can show its name,
        // which the pattern test compares with "Mail"; installing the same name again replaces the
        // package.
        PackageInfo locked = new PackageInfo();
        locked.packageName = pkg;
        locked.applicationInfo = new ApplicationInfo();
        locked.applicationInfo.packageName = pkg;
        locked.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(locked);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        // GET_PACKAGEID names the app being unlocked, and it decides which per-app code applies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("GET_PACKAGEID", pkg);
        // setup runs the activity through to visible, so its views have the laid-out size draw
        // needs.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Draws the nodes (row * 3 + column) on either pattern view with one finger stroke. */
    static void draw(View view, int... nodes) {
        // Event times rise by 1 ms per node from one down time, so the view reads all the points
        // as a single gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // Node n sits at column n % 3 and row n / 3, and the point is the centre of that cell:
            // for node 5 on a 300x300 view, x = 2.5 * 100 = 250 and y = 1.5 * 100 = 150.
            float x = (nodes[i] % 3 + 0.5f) * view.getWidth() / 3, y = (nodes[i] / 3 + 0.5f) * view.getHeight() / 3;
            // The first node presses the finger down and every later node moves it; UP is sent at
            // the last point, so a one-node stroke is DOWN then UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == nodes.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Runs the main-looper tasks that the finished stroke posted, so assertions see the
        // screen's reaction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keypad keys num0..num9; custom keys take the digit when their click animation ends. */
    static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Keys are found by resource name, so digit 7 looks up id "num7" in the activity's
            // package.
            View key = activity.findViewById(activity.getResources().getIdentifier("num" + c, "id", activity.getPackageName()));
            key.performClick();
            // The click animation is run to its end before the next digit, because custom keys
            // pass their digit on only when it ends.
            endClickAnimation(key);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the key's click animation, with its reverse repeat, to its end. */
    static void endClickAnimation(View key) {
        Animation animation = key.getAnimation();
        Transformation tr = new Transformation();
        long now = SystemClock.uptimeMillis();
        // Each frame is one second after the one before, so every pass of the animation and its
        // reverse repeat is past its duration; at most 10 frames, and a key with no animation is
        // skipped.
        for (int frame = 0; animation != null && !animation.hasEnded() && frame < 10; frame++) {
            animation.getTransformation(now + frame * 1000L, tr);
        }
    }

    static String error(Activity activity) {
        // The screen shows its prompts and errors in tvError.
        return ((TextView) activity.findViewById(R.id.tvError)).getText().toString();
    }

    static void assertUnlocked(Activity activity) {
        // Both are checked: the screen closing and the shared unlocked flag being set.
        assertTrue(activity.isFinishing());
        assertTrue(AppState.unlocked);
    }

    @Test
    public void patternScreenRejectsWrongPatternThenUnlocks() {
        CLTS_AppPatternLockActivity screen = open(CLTS_AppPatternLockActivity.class, PKG);
        assertEquals("Mail", screen.appName.getText().toString());
        // A wrong pattern sets the error text, clears the drawn pattern and leaves the screen open
        // for another try.
        draw(screen.patternLockView, 3, 4, 5, 8);
        assertEquals("Wrong pattern try again!", error(screen));
        assertTrue(screen.patternLockView.getPattern().isEmpty());
        assertFalse(screen.isFinishing());
        draw(screen.patternLockView, GLOBAL_PATTERN);
        assertUnlocked(screen);
    }

    @Test
    public void pinScreenRejectsWrongPinThenUnlocks() {
        CLTS_AppPinLockActivity screen = open(CLTS_AppPinLockActivity.class, PKG);
        type(screen, "1111");
        assertEquals("Wrong passcode try again!", error(screen));
        // The wrong PIN's digits are cleared, so the next four taps make a fresh attempt.
        assertTrue(screen.pinDigits.isEmpty());
        assertFalse(screen.isFinishing());
        type(screen, "1234");
        assertUnlocked(screen);
    }

    @Test
    public void colorPatternScreenAnswersFromTheStoredPattern() {
        // THEME_NO 1 with a color code is the setting the color screens are opened under here.
        prefs.edit().putInt("THEME_NO", 1).putString("THEME_COLOR_CODE", "#336699").commit();
        CLTS_AppColorPatternLockActivity screen = open(CLTS_AppColorPatternLockActivity.class, PKG);
        draw(screen.patternLockView, 1, 2, 3, 4);
        // The color view's state tells a wrong stroke from a correct one.
        assertEquals(CLTS_PatternLockView.STATE_WRONG, screen.patternLockView.getState());
        assertFalse(screen.isFinishing());
        draw(screen.patternLockView, GLOBAL_PATTERN);
        assertEquals(CLTS_PatternLockView.STATE_CORRECT, screen.patternLockView.getState());
        assertUnlocked(screen);
    }

    @Test
    public void colorPinScreenUnlocks() {
        prefs.edit().putInt("THEME_NO", 1).putString("THEME_COLOR_CODE", "#336699").commit();
        CLTS_AppColorPinLockActivity screen = open(CLTS_AppColorPinLockActivity.class, PKG);
        type(screen, "9999");
        assertEquals("Wrong passcode try again!", error(screen));
        type(screen, "1234");
        assertUnlocked(screen);
    }

    @Test
    public void customPatternScreenAnswersFromTheStoredPattern() {
        // THEME_NO 2 plus the drawable names of the unselected and selected dot images that the
        // custom screens use.
        prefs.edit().putInt("THEME_NO", 2).putString("THEME_CUSTOM_NO", "clts_pin_unseleted")
                .putString("THEME_CUSTOM_NO1", "clts_pin_seleted").commit();
        CLTS_AppCustomPatternLockActivity screen = open(CLTS_AppCustomPatternLockActivity.class, PKG);
        draw(screen.patternLockView, 1, 2, 3, 4);
        assertEquals(CLTS_PatternLockView.STATE_WRONG, screen.patternLockView.getState());
        draw(screen.patternLockView, GLOBAL_PATTERN);
        assertEquals(CLTS_PatternLockView.STATE_CORRECT, screen.patternLockView.getState());
        assertUnlocked(screen);
    }

    @Test
    public void customPinScreenUnlocks() {
        prefs.edit().putInt("THEME_NO", 2).putString("THEME_CUSTOM_NO", "clts_pin_unseleted")
                .putString("THEME_CUSTOM_NO1", "clts_pin_seleted").commit();
        CLTS_AppCustomPinLockActivity screen = open(CLTS_AppCustomPinLockActivity.class, PKG);
        type(screen, "4444");
        assertEquals("Wrong passcode try again!", error(screen));
        // The wrong PIN leaves no digits behind before the fast-tap case.
        assertTrue(screen.enteredPin.isEmpty());
        // 1 and 2 tapped quickly: the second tap comes before the first key's animation has ended
        View one = screen.findViewById(R.id.num1), two = screen.findViewById(R.id.num2);
        one.performClick();
        two.performClick();
        endClickAnimation(one);
        endClickAnimation(two);
        // Both digits are kept in tap order even though both animations end after the second tap.
        assertEquals(Arrays.asList(1, 2), screen.enteredPin);
        // "34" after 1 and 2 completes the global "1234".
        type(screen, "34");
        assertUnlocked(screen);
    }

    @Test
    public void appWithItsOwnPinIsCheckedAgainstItAndOtherAppsAgainstTheGlobalPin() {
        // Gives PKG its own PIN "5678"; after it, the global "1234" must not unlock that app.
        new AppLockPrefs(context).lockPackage(PKG, "", "5678", true);
        CLTS_AppPinLockActivity own = open(CLTS_AppPinLockActivity.class, PKG);
        type(own, "1234");
        assertFalse(own.isFinishing());
        type(own, "5678");
        assertUnlocked(own);

        // An app without its own code right after one with it: the previous app's code must not apply.
        CLTS_AppPinLockActivity other = open(CLTS_AppPinLockActivity.class, "com.example.maps");
        type(other, "5678");
        assertFalse(other.isFinishing());
        type(other, "1234");
        assertTrue(other.isFinishing());
    }

    @Test
    public void perAppPatternAndPinFromTheSetupScreensUnlockThatApp() {
        // The setup screens take the target app from these static fields instead of an intent
        // extra.
        AppUtils.selectedPackage = PKG;
        AppUtils.selectedName = "Mail";
        CLTS_SingleAppPatternLockActivity patternSetup = Robolectric.buildActivity(CLTS_SingleAppPatternLockActivity.class).setup().get();
        // The same pattern twice: once to enter, once to confirm; then the PIN setup screen
        // starts.
        draw(patternSetup.patternView, 6, 7, 8, 5);
        draw(patternSetup.patternView, 6, 7, 8, 5);
        Intent next = shadowOf(patternSetup).getNextStartedActivity();
        assertEquals(CLTS_SingleAppPinLockActivity.class.getName(), next.getComponent().getClassName());
        CLTS_SingleAppPinLockActivity pinSetup = Robolectric.buildActivity(CLTS_SingleAppPinLockActivity.class, next).setup().get();
        // PIN entered and confirmed; the setup screen then finishes.
        type(pinSetup, "2580");
        type(pinSetup, "2580");
        assertTrue(pinSetup.isFinishing());

        CLTS_AppPatternLockActivity patternLock = open(CLTS_AppPatternLockActivity.class, PKG);
        // The global pattern no longer opens PKG once it has its own pattern.
        draw(patternLock.patternLockView, GLOBAL_PATTERN);
        assertFalse(patternLock.isFinishing());
        draw(patternLock.patternLockView, 6, 7, 8, 5);
        assertUnlocked(patternLock);
        CLTS_AppPinLockActivity pinLock = open(CLTS_AppPinLockActivity.class, PKG);
        type(pinLock, "2580");
        assertTrue(pinLock.isFinishing());
    }

    @Test
    public void forgotWithOwnCodeShowsThePasswordAfterTheRecoveryCode() {
        new AppLockPrefs(context).lockPackage(PKG, "", "5678", true);
        CLTS_AppPinLockActivity screen = open(CLTS_AppPinLockActivity.class, PKG);
        screen.findViewById(R.id.tvForget).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtCode)).setText("1111");
        dialog.findViewById(R.id.tvViewPwd).performClick();
        // idleFor also runs tasks delayed up to 400 ms, so a delayed start would show up here; a
        // wrong recovery code starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // The code as set up, letters and spaces too, typed on the keyboard.
        prefs.edit().putString("RECOVERY_CODE", "blue sky 42").commit();
        screen.findViewById(R.id.tvForget).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The events for each character, spaces and letters included, are dispatched to the code
        // field as a real keyboard would send them; the leading and trailing space are part of
        // what is typed.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(" blue sky 42 ".toCharArray())) {
            dialog.findViewById(R.id.edtCode).dispatchKeyEvent(key);
        }
        assertWideEnough(dialog);
        dialog.findViewById(R.id.tvViewPwd).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The matching code opens the password screen and closes the dialog.
        assertEquals(CLTS_ShowPassdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // The pattern screen's Forgot dialog must meet the same width and one-line rules.
        open(CLTS_AppPatternLockActivity.class, PKG).findViewById(R.id.tvForget).performClick();
        assertWideEnough(ShadowDialog.getLatestDialog());
    }

    /** The dialog is at least 280 dp wide; the typed code and "View Password" each show on one line. */
    static void assertWideEnough(Dialog dialog) {
        // Idling first lets the dialog lay out before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        float density = dialog.getContext().getResources().getDisplayMetrics().density;
        // 280 dp in pixels is 280 times the density, so at density 2 the decor view must be at
        // least 560 px wide.
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= 280 * density);
        for (int id : new int[] {R.id.edtCode, R.id.tvViewPwd}) {
            TextView text = dialog.findViewById(id);
            // Exactly one layout line, and that line fits in the width left after both paddings.
            assertEquals(1, text.getLayout().getLineCount());
            assertTrue(text.getLayout().getLineWidth(0) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
        }
    }

    @Test
    public void forgotWithoutOwnCodeOpensRecoveryScreen() {
        CLTS_AppPatternLockActivity screen = open(CLTS_AppPatternLockActivity.class, PKG);
        screen.findViewById(R.id.tvForget).performClick();
        // With no per-app code, Forgot opens the recovery-code screen instead of a dialog.
        assertEquals(CLTS_ForgetRecoveryCodeActvity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
