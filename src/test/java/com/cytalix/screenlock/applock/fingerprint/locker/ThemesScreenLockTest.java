/*
 * Robolectric tests of the phone's screen-lock styles. A row in CLTS_SLockThemes' pattern or PIN
 * strip, or in the "more" grids it opens, stores the style's images and line colour in
 * AppLockPrefs and sets SET_SCREENLOCK_TYPE, and CLTS_NewSLock then draws that style.
 * screenLockReady writes the settings that count as an enabled screen lock, and openLock builds
 * and lays out the lock screen so its pages and views can be inspected. In these tests, a choice
 * is refused when the recovery code is not set, starting CLTS_SetSLockRecovery instead, and is
 * refused with a toast when the screen lock is off. The next, cell and prefs helpers come from
 * ThemesAppLockTest.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.cell;
import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.next;
import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_MPinThemesActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_MoreThemes;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_NewSLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockThemes;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SWallpaperActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.applock.core.AppUtils;

/** Screen-lock themes: pattern and PIN styles from the strips and the "more" grids. */
@RunWith(RobolectricTestRunner.class)
public class ThemesScreenLockTest {

    /**
     * The tests read "2" back after a pattern choice and "3" after a PIN choice, so "2" here
     * starts the lock as a pattern; recoverySet decides whether a grid tap is applied at once or
     * first sends the user to recovery set-up.
     */
    static void screenLockReady(boolean recoverySet) {
        // commit writes the values before returning, so activities built right after see them.
        prefs().editor.putBoolean("SET_SCREENLOCK_ENABLE", true).putBoolean("ISSET_SCREENLOCK_RECOVERY_CODE", recoverySet)
                .putBoolean("SCREENLOCK_SET_PATTERN", true).putBoolean("SCREENLOCK_SET_PIN", true)
                .putString("SET_SCREENLOCK_TYPE", "2").commit();
    }

    /** The phone's lock screen as screen-off opens it, its pages laid out; the caller destroys it. */
    static ActivityController<CLTS_NewSLock> openLock() {
        ActivityController<CLTS_NewSLock> lock = Robolectric.buildActivity(CLTS_NewSLock.class).setup();
        View view = lock.get().lockView;
        // Measuring and laying out at a fixed 480 by 800 gives the lock view real sizes, so the
        // idle that follows can bind the pages and child views that the assertions reach into.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    @Test
    public void patternStyleFromTheStripIsStoredMarkedShownOnTheLockAndOffersTheWallpaper() {
        screenLockReady(true);
        StartLaunchTest.grantAll((Application) ThemesAppLockTest.context(), true);
        LS1_ScreenLock home = Robolectric.buildActivity(LS1_ScreenLock.class).setup().get();
        home.findViewById(R.id.btnThemes).performClick();
        CLTS_SLockThemes themes = next(home, CLTS_SLockThemes.class);
        // The strip holds five pattern styles, and before any choice row 0 is marked selected.
        assertEquals(5, themes.patternRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(themes.patternRecyclerView, 0, R.id.lytSeleted).getVisibility());

        // Row 2 is the third style: both node images become clts_ic_pimg_3 and the line colour
        // "#4CAF50", and the type stays "2" because the lock was already a pattern.
        cell(themes.patternRecyclerView, 2, R.id.lytClickView).performClick();
        assertEquals("clts_ic_pimg_3", prefs().getCurrentPatternNormalImageName());
        assertEquals("clts_ic_pimg_3", prefs().getCurrentPatternActiveImageName());
        assertEquals("#4CAF50", prefs().getSetPatternLineColor());
        assertEquals("2", prefs().getSetScreenlockType());
        assertEquals(View.VISIBLE, cell(themes.patternRecyclerView, 2, R.id.lytSeleted).getVisibility());
        assertEquals(View.GONE, cell(themes.patternRecyclerView, 0, R.id.lytSeleted).getVisibility());

        // The choice also opens a dialog offering a wallpaper; its OK button starts
        // CLTS_SWallpaperActivity, which the next call checks.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btnOk).performClick();
        next(themes, CLTS_SWallpaperActivity.class);

        ActivityController<CLTS_NewSLock> lock = openLock();
        // normalDrawable and lineColor are private fields of the pattern view, read by reflection
        // to confirm that the lock draws the stored style.
        Drawable node = ReflectionHelpers.getField(lock.get().patternLockView, "normalDrawable");
        assertEquals(R.drawable.clts_ic_pimg_3, shadowOf(node).getCreatedFromResId());
        assertEquals(Color.parseColor("#4CAF50"), (int) ReflectionHelpers.getField(lock.get().patternLockView, "lineColor"));
        // openLock leaves destruction to its caller, so every test that opens the lock ends it
        // here.
        lock.pause().stop().destroy();
    }

    @Test
    public void pinGridAsksForTheRecoveryCodeFirstThenStoresTheKeysAndSwitchesToPin() {
        screenLockReady(false);
        CLTS_SLockThemes themes = Robolectric.buildActivity(CLTS_SLockThemes.class).setup().get();
        themes.findViewById(R.id.btnMorePin).performClick();
        CLTS_MPinThemesActivity grid = next(themes, CLTS_MPinThemesActivity.class);
        RecyclerView list = grid.findViewById(R.id.recyclerview);
        // Seven rows exist once laid out; getChildCount counts created row views, not adapter
        // items.
        assertEquals(7, list.getChildCount());

        cell(list, 3, R.id.lytClickView).performClick();
        // Without a recovery code the tap starts the recovery screen and sets recoveryLockType to
        // 3, the PIN type, while the stored PIN image keeps its default "empty".
        assertEquals(CLTS_SetSLockRecovery.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, AppUtils.recoveryLockType);
        assertEquals("empty", prefs().getCurrentPinImageName());

        // Once the recovery flag is true, the same tap stores clts_pin_bg_3 and switches the type
        // to "3".
        prefs().editor.putBoolean("ISSET_SCREENLOCK_RECOVERY_CODE", true).commit();
        cell(list, 3, R.id.lytClickView).performClick();
        assertEquals("clts_pin_bg_3", prefs().getCurrentPinImageName());
        assertEquals("3", prefs().getSetScreenlockType());

        ActivityController<CLTS_NewSLock> lock = openLock();
        // The lock's first key takes the stored PIN background.
        assertEquals(R.drawable.clts_pin_bg_3, shadowOf(lock.get().keyButton1.getBackground()).getCreatedFromResId());
        lock.pause().stop().destroy();
    }

    @Test
    public void patternGridSwitchesAPinLockToThePatternInTheChosenStyle() {
        screenLockReady(true);
        // Type "3" starts the lock as PIN, so a tap in the pattern grid has to switch it back to
        // "2".
        prefs().editor.putString("SET_SCREENLOCK_TYPE", "3").commit();
        CLTS_SLockThemes themes = Robolectric.buildActivity(CLTS_SLockThemes.class).setup().get();
        themes.findViewById(R.id.btnMorePattern).performClick();
        RecyclerView list = next(themes, CLTS_MoreThemes.class).findViewById(R.id.recyclerview);
        assertEquals(7, list.getChildCount());

        // Row 4 is the fifth style, clts_ic_pimg_5 with line colour "#FFEB3B", and the grid marks
        // it selected.
        cell(list, 4, R.id.lytClickView).performClick();
        assertEquals("2", prefs().getSetScreenlockType());
        assertEquals("clts_ic_pimg_5", prefs().getCurrentPatternNormalImageName());
        assertEquals("#FFEB3B", prefs().getSetPatternLineColor());
        assertEquals(View.VISIBLE, cell(list, 4, R.id.lytSeleted).getVisibility());
    }

    @Test
    public void nothingIsStoredWhileTheScreenLockIsOff() {
        // screenLockReady is not called here, so the screen lock counts as off.
        CLTS_SLockThemes themes = Robolectric.buildActivity(CLTS_SLockThemes.class).setup().get();
        cell(themes.pinRecyclerView, 1, R.id.lytClickView).performClick();
        // The tap only shows a toast: the PIN image stays "empty" and no activity is started.
        assertEquals("Please First Enable Screen Lock", ShadowToast.getTextOfLatestToast());
        assertEquals("empty", prefs().getCurrentPinImageName());
        assertNull(shadowOf(themes).getNextStartedActivity());
    }
}
