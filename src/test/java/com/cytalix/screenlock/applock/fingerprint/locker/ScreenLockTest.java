/*
 * Exercises the phone screen lock with Robolectric. The tests cover the LS1_ScreenLock home with
 * its enable switch and lock-type dialog, the recovery, pattern and PIN setup screens, and the
 * CLTS_NewSLock lock opened on screen off. They also cover the preview, the settings screen and
 * the charging animation. Every activity goes through start, which keeps its controller so
 * tearDown can destroy it and end the clock threads and timers the lock screens run. setUp resets
 * the AppUtils, receiver and MyApplication statics, which outlive a test, and grants permissions.
 * In these tests SET_SCREENLOCK_TYPE holds a string: "0" none (swipe), "1" time, "2" pattern, "3"
 * PIN.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_PlugInControlReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_BatteryChargingAnimation;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_NewSLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockPreview;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockSetting;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPatternA;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPin;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_ShowSLockPass;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.reciver.CLTS_ScreenOnOffReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.personal.adsdk.MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.applock.core.AppUtils;

/** The phone screen lock, its set-up screens, settings, preview and charging animation. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
    /**
     * Digit key ids on the screen lock's PIN pad, indexed by digit. These are the button ids, not
     * the num ids that OwnLockInput uses.
     */
    static final int[] KEYS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /**
     * Every activity controller made by start, in start order. Tests take the last one to drive a
     * screen's lifecycle, and tearDown destroys them all.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE);
        // recoveryLockType tells the recovery screen which setup follows it (2 pattern, 3 PIN in
        // these tests). It is reset so an earlier test's choice does not carry over.
        AppUtils.recoveryLockType = 0;
        AppUtils.lockTypeChanged = false;
        CLTS_PlugInControlReceiver.charging = false;
        // removeTaskOnUnlock is reset so every test begins from the same unlock behaviour.
        MyApplication.removeTaskOnUnlock = false;
        // The host plays the unlock sound (raw/a) as any media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // Storage, camera and usage access as the start route's permission screen leaves them.
        StartLaunchTest.grantAll(app, true);
    }

    @After
    public void tearDown() {
        // Stops the lock screens' clock threads and battery timers.
        for (ActivityController<?> controller : controllers) {
            try {
                // A failure moving one controller through its lifecycle is swallowed, so the
                // remaining controllers are still torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and makes the window visible before the
        // activity is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    static void idle() {
        // Runs only tasks already due, without moving the clock forward, unlike OwnLockInput.idle,
        // which advances time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, passing over the host's permission requests. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void layout(View view) {
        // A 480 by 800 layout gives the pager, its pages and the keys real sizes, so page
        // scrolling and clicks on children work.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        idle();
    }

    /** Draws the cells (row*3+column) on a pattern view with one finger. */
    static void draw(View view, int... cells) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        // i runs from -1 to cells.length, and the index is clamped into the array. For cells {0,
        // 1, 2} this sends DOWN on 0, MOVE on 0, 1, 2, then UP on 2.
        for (int i = -1; i <= cells.length; i++) {
            int cell = cells[Math.max(0, Math.min(i, cells.length - 1))];
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long t = SystemClock.uptimeMillis();
            // The view is 600 pixels square, so each cell is 200 pixels. Cell 5 (row 1, column 2)
            // is touched at (500, 300).
            MotionEvent e = MotionEvent.obtain(t, t, action, (cell % 3 + 0.5f) * 200, (cell / 3 + 0.5f) * 200, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    static void typeOnLock(View lockView, String digits) {
        for (char c : digits.toCharArray()) {
            // All keys are tapped before the single idle, so queued work runs only after the last
            // digit.
            lockView.findViewById(KEYS[c - '0']).performClick();
        }
        idle();
    }

    LS1_ScreenLock openScreenLock() {
        return start(LS1_ScreenLock.class, null);
    }

    /** The lock that the screen-off receiver opens. */
    Intent screenOff() {
        // Calling the receiver directly needs no registered service. The lock it opens is then
        // read from the application's started activities.
        new CLTS_ScreenOnOffReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    CLTS_NewSLock openLock(Intent intent) {
        CLTS_NewSLock lock = start(CLTS_NewSLock.class, intent);
        // The lock view is laid out so its pager pages and keys have sizes before the test taps
        // them.
        layout(lock.lockView);
        return lock;
    }

    @Test
    public void homeOpensScreenLockWhichTurnsOnAndAsksRecoveryCodeBeforeAPattern() {
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.ivScreenLock).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LS1_ScreenLock.class.getName(), intent.getComponent().getClassName());
        LS1_ScreenLock screen = start(LS1_ScreenLock.class, intent);

        // Turning the switch on stores the enabled flag and opens the lock-type dialog.
        screen.findViewById(R.id.swtchEnableScreenLock).performClick();
        assertTrue(prefs.getBoolean("SET_SCREENLOCK_ENABLE", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lytPatternLock).performClick();
        // With no recovery code, choosing pattern first opens recovery setup and records 2 as the
        // pending type. The stored type stays "0" for now.
        assertEquals(CLTS_SetSLockRecovery.class.getName(), next(screen));
        assertEquals(2, AppUtils.recoveryLockType);
        assertEquals("0", prefs.getString("SET_SCREENLOCK_TYPE", "0"));

        // With the recovery code and a PIN stored, passcode is applied at once; none too.
        prefs.edit().putBoolean("ISSET_SCREENLOCK_RECOVERY_CODE", true).putBoolean("SCREENLOCK_SET_PIN", true).commit();
        // With the code and a PIN already stored, choosing passcode stores "3" at once, with no
        // setup screen.
        screen.findViewById(R.id.tvCurrentLockType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lytPasscodeLock).performClick();
        assertEquals("3", prefs.getString("SET_SCREENLOCK_TYPE", ""));
        screen.findViewById(R.id.tvCurrentLockType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lytNoneLock).performClick();
        assertEquals("0", prefs.getString("SET_SCREENLOCK_TYPE", ""));
        // Choosing none stores "0" and relabels the current type.
        assertEquals("None", ((TextView) screen.findViewById(R.id.tvCurrentLockType)).getText().toString());

        screen.findViewById(R.id.swtchEnableScreenLock).performClick();
        // A second tap turns the switch and its stored flag off.
        assertFalse(prefs.getBoolean("SET_SCREENLOCK_ENABLE", true));
    }

    @Test
    public void recoveryCodeRefusesEmptyAndZeroThenStoresAndOpensPinSetup() {
        // Type 3 marks a PIN setup to follow the code, as the assert on the next screen below
        // shows.
        AppUtils.recoveryLockType = 3;
        CLTS_SetSLockRecovery screen = start(CLTS_SetSLockRecovery.class, null);
        EditText code = screen.findViewById(R.id.edtCode);
        // An empty code and then "0" are both refused: nothing is stored and the screen stays
        // open.
        screen.findViewById(R.id.btnSave).performClick();
        code.setText("0");
        screen.findViewById(R.id.btnSave).performClick();
        assertFalse(prefs.contains("SCREENLOCKRECOVERY_CODE"));
        assertFalse(screen.isFinishing());

        // The padded " 4321 " is stored trimmed as "4321".
        code.setText(" 4321 ");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("4321", prefs.getString("SCREENLOCKRECOVERY_CODE", ""));
        assertTrue(prefs.getBoolean("ISSET_SCREENLOCK_RECOVERY_CODE", false));
        assertEquals(CLTS_SetSLockPin.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void timeLockChosenWithoutRecoveryCodeIsStoredOnceTheCodeIsSet() {
        prefs.edit().putBoolean("SET_SCREENLOCK_ENABLE", true).commit();
        LS1_ScreenLock screen = start(LS1_ScreenLock.class, null);
        // The home screen's controller is kept so it can be paused and resumed after the recovery
        // screen.
        ActivityController<?> controller = controllers.get(controllers.size() - 1);
        screen.findViewById(R.id.tvCurrentLockType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lytTimeLock).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CLTS_SetSLockRecovery recovery = start(CLTS_SetSLockRecovery.class, intent);
        ((EditText) recovery.findViewById(R.id.edtCode)).setText("99");
        recovery.findViewById(R.id.btnSave).performClick();
        // Once the code is saved, the time lock chosen earlier is stored as "1". No setup screen
        // follows, because the time lock needs none.
        assertEquals("1", prefs.getString("SET_SCREENLOCK_TYPE", ""));
        assertNull(next(recovery));

        // Resuming makes the home screen read the stored type and update its label.
        controller.pause().resume();
        assertEquals("Time Lock", ((TextView) screen.findViewById(R.id.tvCurrentLockType)).getText().toString());
    }

    @Test
    public void patternSetupFromTheTypeDialogStoresTheConfirmedPattern() {
        prefs.edit().putBoolean("SET_SCREENLOCK_ENABLE", true).putBoolean("ISSET_SCREENLOCK_RECOVERY_CODE", true).commit();
        LS1_ScreenLock screen = openScreenLock();
        screen.findViewById(R.id.tvCurrentLockType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lytPatternLock).performClick();
        // With a recovery code stored, the pattern setup is started for a result with request code
        // 505.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(505, forResult.requestCode);

        CLTS_SetSLockPatternA setup = start(CLTS_SetSLockPatternA.class, forResult.intent);
        // The first drawing 0, 1, 2, 5 asks for a confirming drawing.
        draw(setup.patternLockView, 0, 1, 2, 5);
        assertEquals("Draw pattern again to confirm", setup.tvMessage.getText().toString());
        // The drawing 0, 1, 2, 4 does not match 0, 1, 2, 5, so no pattern is stored.
        draw(setup.patternLockView, 0, 1, 2, 4);
        assertFalse(prefs.contains("SET_SCREENLOCK_PATTERN"));
        draw(setup.patternLockView, 0, 1, 2, 5);
        draw(setup.patternLockView, 0, 1, 2, 5);
        // After 0, 1, 2, 5 is drawn twice more, it is stored as the cell digits "0125", and setup
        // returns RESULT_OK and finishes.
        assertEquals("0125", prefs.getString("SET_SCREENLOCK_PATTERN", ""));
        assertTrue(prefs.getBoolean("SCREENLOCK_SET_PATTERN", false));
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(setup.isFinishing());

        // The result is handed back to the home screen, which relabels the current type.
        shadowOf(screen).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertEquals("Pattern Lock", ((TextView) screen.findViewById(R.id.tvCurrentLockType)).getText().toString());
    }

    @Test
    public void pinSetupStoresTheConfirmedFourDigits() {
        CLTS_SetSLockPin setup = start(CLTS_SetSLockPin.class, null);
        // Slot views indexed by digit, so a PIN's characters map straight to taps.
        View[] slots = {setup.binding.slot0, setup.binding.slot1, setup.binding.slot2, setup.binding.slot3,
                setup.binding.slot4, setup.binding.slot5, setup.binding.slot6, setup.binding.slot7,
                setup.binding.slot8, setup.binding.slot9};
        // Each PIN is four slot taps and a confirm. The entries run 9051, then the mismatch 9052,
        // then 9051 twice, which ends with "9051" stored.
        for (String pin : new String[]{"9051", "9052", "9051", "9051"}) {
            for (char c : pin.toCharArray()) slots[c - '0'].performClick();
            setup.binding.btnConfirm.performClick();
        }
        assertEquals("9051", prefs.getString("SET_SCREENLOCK_PASSCODE", ""));
        assertTrue(prefs.getBoolean("SCREENLOCK_SET_PIN", false));
        assertEquals("3", prefs.getString("SET_SCREENLOCK_TYPE", ""));
        assertTrue(AppUtils.lockTypeChanged);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void screenOffOpensThePinLockOnceAndItUnlocksAndLocksAgain() {
        // The screen lock's recovery code "777" differs from the app lock's "111", so the forget
        // check shows which one the lock compares against.
        prefs.edit().putBoolean("SET_SCREENLOCK_ENABLE", true).putString("SET_SCREENLOCK_TYPE", "3")
                .putString("SET_SCREENLOCK_PASSCODE", "2468").putBoolean("SCREENLOCK_SET_PIN", true)
                .putString("SCREENLOCKRECOVERY_CODE", "777").putString("RECOVERY_CODE", "111").commit();
        // Starting the service registers its screen-off receiver, so the broadcast reaches the
        // receiver through the platform.
        Robolectric.buildService(CLTS_LockerService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CLTS_NewSLock.class.getName(), intent.getComponent().getClassName());
        // A single screen off starts exactly one lock.
        assertNull(shadowOf(app).getNextStartedActivity());

        CLTS_NewSLock lock = openLock(intent);
        // Page 0 holds the unlock input; moving to it shows the PIN pad.
        lock.viewPager.setCurrentItem(0);
        // forgot: the app-lock's code is not the screen lock's
        lock.lockView.findViewById(R.id.tvForgetPin).performClick();
        EditText code = lock.lockView.findViewById(R.id.edtCodePin);
        code.setText("111");
        lock.lockView.findViewById(R.id.btnPinForget).performClick();
        assertEquals(View.VISIBLE, lock.lockView.findViewById(R.id.tvInvalidCode).getVisibility());
        code.setText("777");
        lock.lockView.findViewById(R.id.btnPinForget).performClick();
        assertEquals(View.VISIBLE, lock.lockView.findViewById(R.id.lytShowPwdPin).getVisibility());
        // After the right recovery code, the stored PIN is shown digit by digit: dot 1 holds "2",
        // the first digit of "2468".
        assertEquals("2", ((TextView) lock.lockView.findViewById(R.id.ivDot1Pin)).getText().toString());
        // Enter leaves the shown PIN and returns to the pad.
        lock.lockView.findViewById(R.id.btnEnterPin).performClick();

        // a touch on the delete key shows the ripple circles behind its label
        ViewGroup delete = lock.lockView.findViewById(R.id.btndDelete);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        delete.dispatchTouchEvent(down);
        assertEquals(3, delete.getChildCount());
        down.recycle();
        // The right PIN "2468" unlocks and finishes the lock.
        typeOnLock(lock.lockView, "2468");
        assertTrue(lock.isFinishing());

        // After an unlock, a new screen off opens a fresh lock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        CLTS_NewSLock again = openLock(shadowOf(app).getNextStartedActivity());
        again.viewPager.setCurrentItem(0);
        // A wrong PIN shows the wrong-PIN text, and the lock stays open.
        typeOnLock(again.lockView, "1357");
        assertEquals(app.getString(R.string.wrong_pin), ((TextView) again.lockView.findViewById(R.id.tvErrorPin)).getText().toString());
        assertFalse(again.isFinishing());
    }

    @Test
    public void swipeLockUnlocksWhenSwipedToTheFirstPage() {
        prefs.edit().putBoolean("SET_SCREENLOCK_ENABLE", true).putString("SET_SCREENLOCK_TYPE", "0").commit();
        CLTS_NewSLock lock = openLock(screenOff());
        assertFalse(lock.isFinishing());
        // For type "0", moving to the first page is itself the unlock.
        lock.viewPager.setCurrentItem(0);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternLockRejectsAWrongPatternAndUnlocksWithTheStoredOne() {
        prefs.edit().putBoolean("SET_SCREENLOCK_ENABLE", true).putString("SET_SCREENLOCK_TYPE", "2")
                .putString("SET_SCREENLOCK_PATTERN", "0125").putBoolean("LOCKSCREEN_VIBRATE_ENABLE", false).commit();
        CLTS_NewSLock lock = openLock(screenOff());
        // as when the system brings the lock back after the app's process was ended
        MyApplication.removeTaskOnUnlock = false;
        lock.viewPager.setCurrentItem(0);
        // Three cells 0, 1, 2 do not match "0125", so the error shows and the lock stays open.
        draw(lock.patternLockView, 0, 1, 2);
        assertEquals(View.VISIBLE, lock.tvErrorPattern.getVisibility());
        assertFalse(lock.isFinishing());
        // Cells 0, 1, 2, 5 match the stored "0125" and unlock.
        draw(lock.patternLockView, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void timeLockTakesTheDigitsOfTheClockShown() throws Exception {
        prefs.edit().putBoolean("SET_SCREENLOCK_ENABLE", true).putString("SET_SCREENLOCK_TYPE", "1").commit();
        CLTS_NewSLock lock = openLock(screenOff());
        // Real time passes so the lock's clock thread can post the time. idle then runs what it
        // posted.
        Thread.sleep(600);
        idle();
        String shown = lock.textViewClockTime.getText().toString();
        // The clock must show 24-hour HH:MM. Its digits without the colon are the PIN, so "09:41"
        // unlocks with "0941".
        assertTrue(shown, shown.matches("([01][0-9]|2[0-3]):[0-5][0-9]"));
        lock.viewPager.setCurrentItem(0);
        typeOnLock(lock.lockView, shown.replace(":", ""));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void previewFinishesOnUnlock() {
        prefs.edit().putBoolean("SET_SCREENLOCK_ENABLE", true).putString("SET_SCREENLOCK_TYPE", "3")
                .putString("SET_SCREENLOCK_PASSCODE", "1590").commit();
        LS1_ScreenLock screen = openScreenLock();
        // Preview opens the lock with the stored passcode "1590". The keys belong to the preview
        // activity itself, and the right code finishes it.
        screen.findViewById(R.id.btnPreview).performClick();
        CLTS_SLockPreview preview = start(CLTS_SLockPreview.class, shadowOf(screen).getNextStartedActivity());
        layout(preview.viewPager);
        preview.viewPager.setCurrentItem(0);
        for (char c : "1590".toCharArray()) preview.findViewById(KEYS[c - '0']).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void settingsStoreTheSwitchesAndChangePatternAsksRecoveryCodeFirst() {
        LS1_ScreenLock screen = openScreenLock();
        screen.findViewById(R.id.btnSetting).performClick();
        CLTS_SLockSetting settings = start(CLTS_SLockSetting.class, shadowOf(screen).getNextStartedActivity());
        // Each switch starts on by default and is tapped once, so all four stored flags read
        // false.
        for (int id : new int[]{R.id.swtchSound, R.id.swtchVibrate, R.id.swtch24Time, R.id.swtchPatternVisible}) {
            settings.findViewById(id).performClick();
        }
        assertFalse(prefs.getBoolean("LOCKSCREEN_SOUND_ENABLE", true));
        assertFalse(prefs.getBoolean("LOCKSCREEN_VIBRATE_ENABLE", true));
        assertFalse(prefs.getBoolean("LOCKSCREEN_24TIME_ENABLE", true));
        assertFalse(prefs.getBoolean("SET_SCREENLOCK_PATTERNVISIBLE", true));

        settings.findViewById(R.id.lytChangePattern).performClick();
        // Without a recovery code, change pattern goes to recovery setup first, with 2 recorded as
        // the pending type.
        assertEquals(CLTS_SetSLockRecovery.class.getName(), next(settings));
        assertEquals(2, AppUtils.recoveryLockType);
        prefs.edit().putBoolean("ISSET_SCREENLOCK_RECOVERY_CODE", true).commit();
        settings.findViewById(R.id.lytChangePin).performClick();
        // Once the code is stored, change PIN opens PIN setup directly.
        assertEquals(CLTS_SetSLockPin.class.getName(), next(settings));
        settings.findViewById(R.id.lytSetNewPassword).performClick();
        // Setting a new device password is handed to the platform by action, with no component.
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void showPasswordOpensAfterThePermissionCheckAndShowsPinAndPattern() {
        prefs.edit().putString("SET_SCREENLOCK_PASSCODE", "4826").putBoolean("SCREENLOCK_SET_PIN", true)
                .putString("SET_SCREENLOCK_PATTERN", "3476").putBoolean("SCREENLOCK_SET_PATTERN", true).commit();
        // Storage, camera and overlay permissions are all granted, so the permission check passes
        // and the show screen opens next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        CLTS_SLockSetting settings = start(CLTS_SLockSetting.class, null);
        settings.findViewById(R.id.lytShowPassword).performClick();
        idle();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(CLTS_ShowSLockPass.class.getName(), intent.getComponent().getClassName());

        CLTS_ShowSLockPass show = start(CLTS_ShowSLockPass.class, intent);
        assertEquals("PIN: 4826", ((TextView) show.findViewById(R.id.tvPin)).getText().toString());
        CLTS_PatternLockView pattern = show.findViewById(R.id.showPatternLockView);
        // The stored "3476" comes back from this pattern view as the integer cells 3, 4, 7, 6.
        assertEquals(Arrays.asList(3, 4, 7, 6), pattern.getPattern());
    }

    @Test
    public void chargingAnimationIsPickedAndShownOnTheLockWhilePluggedIn() throws Exception {
        prefs.edit().putBoolean("SET_SCREENLOCK_ENABLE", true).putString("SET_SCREENLOCK_TYPE", "0").commit();
        LS1_ScreenLock screen = openScreenLock();
        // With the lock enabled, the charging switch stores its flag and opens the animation
        // picker.
        screen.findViewById(R.id.swtchEnableCharging).performClick();
        assertTrue(prefs.getBoolean("LOCKSCREEN_CHARING_ENABLE", false));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CLTS_BatteryChargingAnimation.class.getName(), intent.getComponent().getClassName());

        CLTS_BatteryChargingAnimation picker = start(CLTS_BatteryChargingAnimation.class, intent);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        layout(list);
        // Picking the first tile stores its animation name.
        list.getChildAt(0).performClick();
        assertEquals("batryanimation1", prefs.getString("CURRENT_BATTERYANIMATION_NAME", ""));

        Robolectric.buildService(CLTS_LockerService.class).create().startCommand(0, 1);
        // The service's receiver picks up power connected and sets the static charging flag.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertTrue(CLTS_PlugInControlReceiver.charging);
        // A sticky battery broadcast with level 57 of scale 100 is what the screens later show as
        // "57%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100));
        // after a restart the screen-lock home (and its switch) is gone: the lock reads the stored flag
        LS1_ScreenLock.chargingSwitch = null;
        // the None lock's two pages are both swipe pages: the one on screen shows the charge and a running clock
        long timers = timerThreads();
        CLTS_NewSLock lock = openLock(screenOff());
        ActivityController<?> lockController = controllers.get(controllers.size() - 1);
        View shown = shownPage(lock.viewPager);
        TextView clock = shown.findViewById(R.id.tvClockTime);
        // The clock text is cleared, so a valid time later proves the clock is still being
        // updated.
        clock.setText("");
        CLTS_SLockPreview preview = start(CLTS_SLockPreview.class, null);
        ActivityController<?> previewController = controllers.get(controllers.size() - 1);
        layout(preview.viewPager);
        // 900 ms of real time lets the 100 ms timers fire several times before the checks.
        Thread.sleep(900);
        idle();
        // the 100 ms timers find the phone charging each time; each screen's battery receiver is registered once
        assertEquals(1, registrations(lock.batteryReceiver));
        assertEquals(1, registrations(preview.batteryReceiver));
        LottieAnimationView animation = shown.findViewById(R.id.animationView);
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.batteryTxt).getVisibility());
        assertEquals("57%", ((TextView) shown.findViewById(R.id.batteryTxt)).getText().toString());
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("[0-9]{2}:[0-9]{2}"));
        assertEquals("57%", ((TextView) shownPage(preview.viewPager).findViewById(R.id.batteryTxt)).getText().toString());
        // Lottie parses off the main thread: the lock shows the animation of the tile picked.
        LottieAnimationView tile = list.getChildAt(0).findViewById(R.id.animationView);
        // Waits up to 40 times 50 ms, about two seconds, for both compositions to load.
        for (int i = 0; i < 40 && (tile.getComposition() == null || animation.getComposition() == null); i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(tile.getComposition());
        // The lock's animation must use the same composition object as the tile that was picked.
        assertSame(tile.getComposition(), animation.getComposition());

        // closed, the two screens stop their timers and clocks and let go of the receivers
        lockController.pause().stop().destroy();
        previewController.pause().stop().destroy();
        Thread.sleep(300);
        idle();
        assertEquals(0, registrations(lock.batteryReceiver) + registrations(preview.batteryReceiver));
        // Destroying both screens must bring the TimerThread count back to its value before they
        // opened.
        assertEquals(timers, timerThreads());
        // Thread classes declared inside the lock or preview have names that start with the outer
        // class name, so none of them may be left running.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String type = thread.getClass().getName();
            assertFalse(type, type.startsWith(CLTS_NewSLock.class.getName()) || type.startsWith(CLTS_SLockPreview.class.getName()));
        }
    }

    static long timerThreads() {
        // java.util.Timer runs its tasks on a TimerThread, so counting these threads counts live
        // timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("java.util.TimerThread")).count();
    }

    static int registrations(BroadcastReceiver receiver) {
        int count = 0;
        // Counts how many times this exact receiver object is registered with the application; a
        // double registration gives 2.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == receiver) count++;
        }
        return count;
    }

    /** The page a pager has on screen. */
    static View shownPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A pager scrolls by whole pages, so the child whose left edge equals the scroll
            // offset is the page on screen. null means none matched.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void chargingToggleWithTheScreenLockOffAsksToEnableItFirst() {
        LS1_ScreenLock screen = openScreenLock();
        screen.findViewById(R.id.swtchEnableCharging).performClick();
        // With the screen lock off, the charging switch shows a toast and starts no screen.
        assertEquals("Please first enable screen lock", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
    }
}
