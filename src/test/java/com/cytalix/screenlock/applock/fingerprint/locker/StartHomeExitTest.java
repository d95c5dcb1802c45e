/*
 * Covers the home screen, the exit confirmation paths, the rating sheet and the start screen shown
 * before setup. Several cases depend on static flags on AdManager, RateFragment and
 * X_LaunchActivity, and resetStatics puts them back after each test. Sheets are checked for full
 * width and bottom gravity. The rating stars are tapped with real touch events through the sheet's
 * window instead of performClick. Store and share actions are verified from the intents recorded
 * on the activity or application shadows.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_ExitActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_MoreAppDataActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import rating.RateFragment;

/** Home, the exit sheet and exit screen, the rating sheet, the maker's start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeExitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Restores the flags some tests change: rating off, no skipped rating, and the splash's
     * skip-lock flag back to true.
     */
    @After
    public void resetStatics() {
        AdManager.rateEnabled = 0;
        RateFragment.rateSkipped = false;
        X_LaunchActivity.skipLockOnResume = true;
    }

    /**
     * Returns the class name of the next activity this activity started; it fails with a
     * NullPointerException if none was started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** A sheet spans the screen's width at its bottom. */
    private void assertSheetAtBottom(Dialog sheet) {
        // Idling first lets the window be measured and laid out; before that, the decor view's
        // width is 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, sheet.getWindow().getDecorView().getWidth());
        // Masking with VERTICAL_GRAVITY_MASK drops the horizontal bits, so BOTTOM combined with
        // CENTER_HORIZONTAL still matches.
        assertEquals(Gravity.BOTTOM, sheet.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    /** A finger on the view's centre, which must lie inside the sheet's window. */
    private static void tap(Dialog sheet, View view) {
        View window = sheet.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is taken in window coordinates: a view at (40, 300) sized 100 by 60 gives
        // (90, 330).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Fails if the centre falls outside the window, which would mean the view is clipped off
        // the sheet.
        assertTrue(x < window.getWidth() && y < window.getHeight());
        // DOWN at time 0 and UP at 50 ms on the same point form a tap. Sending them through the
        // decor view reaches touch listeners as well as click listeners.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeOpensItsThreeEntriesAndAsksForOverlay() {
        // Overlay permission is not granted at the start, so setup shows the overlay dialog.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        overlay.findViewById(R.id.btnOverLay).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // The overlay settings page is started for a result with request code 100.
        assertEquals(100, settings.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        // Once the permission is granted, calling onResume directly makes the screen recheck it
        // and dismiss the dialog.
        home.onResume();
        assertFalse(overlay.isShowing());

        home.findViewById(R.id.ivHome).performClick();
        // The app-lock entry is compared by its class name as a string.
        assertEquals("com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen", next(home));
        home.findViewById(R.id.ivScreenLock).performClick();
        assertEquals(LS1_ScreenLock.class.getName(), next(home));
        home.findViewById(R.id.ivGeneralSetting).performClick();
        assertEquals(LS1_GeneralScreen.class.getName(), next(home));
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        // With overlay already allowed no overlay dialog appears, so the latest dialog is the exit
        // sheet.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertSheetAtBottom(sheet);
        // No dismisses the sheet and keeps home running. A second back press shows a new sheet,
        // whose exit button finishes home.
        sheet.findViewById(R.id.no).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitScreenYesLeavesNoReturns() {
        X_ExitActivity exit = Robolectric.buildActivity(X_ExitActivity.class).setup().get();
        // Back alone does nothing on this screen, while yes and no both finish it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        X_ExitActivity stay = Robolectric.buildActivity(X_ExitActivity.class).setup().get();
        stay.findViewById(R.id.no).performClick();
        assertTrue(stay.isFinishing());
    }

    /**
     * Opens the rating sheet by pressing back on the start screen. The fragment shows only after
     * the looper runs, so the idle must come before the lookup by tag.
     */
    private RateFragment openRating(X_StartActivity start) {
        start.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        RateFragment rate = (RateFragment) start.getSupportFragmentManager().findFragmentByTag("Z_RateFragment");
        assertTrue(rate.R());
        assertSheetAtBottom(rate.getDialog());
        return rate;
    }

    @Test
    public void ratingSheetStoresLowRatingsAndSendsHighOnesToTheStore() {
        // With rating enabled, back on the start screen shows the rating sheet instead of exiting.
        AdManager.rateEnabled = 1;
        X_StartActivity start = Robolectric.buildActivity(X_StartActivity.class).setup().get();
        RateFragment rate = openRating(start);
        View sheet = rate.getView();
        sheet.findViewById(R.id.btn_rate_yes).performClick();
        // Submitting with no star selected only shows a toast.
        assertEquals("Please select at least one star to rate.", ShadowToast.getTextOfLatestToast());
        tap(rate.getDialog(), sheet.findViewById(R.id.img_start_2));
        // Two stars then submit count as a low rating: the exit flag is set in MyPrefFileExit and
        // the sheet closes.
        tap(rate.getDialog(), sheet.findViewById(R.id.btn_rate_yes));
        assertTrue(app.getSharedPreferences("MyPrefFileExit", Context.MODE_PRIVATE).getBoolean("exit", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.R());

        // Stored: the next back press skips the sheet and asks to exit.
        start.onBackPressed();
        // With the flag stored, back shows a dialog instead of the rating sheet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the flag lets a fresh start screen show the sheet again.
        app.getSharedPreferences("MyPrefFileExit", Context.MODE_PRIVATE).edit().clear().commit();
        RateFragment five = openRating(Robolectric.buildActivity(X_StartActivity.class).setup().get());
        tap(five.getDialog(), five.getView().findViewById(R.id.img_start_5));
        // Five stars open the store page at once; the intent is read from the application shadow.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());

        app.getSharedPreferences("MyPrefFileExit", Context.MODE_PRIVATE).edit().clear().commit();
        RateFragment later = openRating(Robolectric.buildActivity(X_StartActivity.class).setup().get());
        // Not now records the skip in a static, which resetStatics clears.
        later.getView().findViewById(R.id.btn_rate_not).performClick();
        assertTrue(RateFragment.rateSkipped);
    }

    @Test
    public void makersStartScreenStartsSharesRatesAndListsApps() {
        X_StartActivity start = Robolectric.buildActivity(X_StartActivity.class).setup().get();
        // The start button routes to the start router.
        start.findViewById(R.id.ivStart).performClick();
        assertEquals(CLTS_Init_StartActivity.class.getName(), next(start));
        start.findViewById(R.id.rl_rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(start).getNextStartedActivity().getData());
        start.findViewById(R.id.ShareApp).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        // Sharing wraps an ACTION_SEND intent with a stream attachment in a chooser; the inner
        // intent is taken out of EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        start.findViewById(R.id.ll_Privacy).performClick();
        // With no network, the privacy row shows a toast and starts nothing.
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());

        X_MoreAppDataActivity more = Robolectric.buildActivity(X_MoreAppDataActivity.class).setup().get();
        // The more-apps screen shows its no-data view when it has nothing to list, and back
        // finishes it.
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_nodata).getVisibility());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
