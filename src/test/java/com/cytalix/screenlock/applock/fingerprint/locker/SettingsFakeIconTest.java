/*
 * Drives the fake-icon screen through Robolectric and checks the package manager's view of which
 * launcher entry is live after each choice. Picking a row opens a confirmation dialog, and its OK
 * button switches component states. Each choice is checked twice: through
 * getComponentEnabledSetting, and through a launcher query that should return exactly one entry.
 * The second test turns the ad flags on, which lengthens the list, and resets them in a finally
 * block so later tests see them off.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.context;
import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FakeIconActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_AlarmIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_RingtoneIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.ads.AdManager;

/** Fake icon: the app's launcher entry is swapped for one of nine disguises. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFakeIconTest {

    /**
     * Clicks the row's main view, then OK on the dialog that click opens. The position indexes
     * on-screen children, so it only works for rows that are already laid out.
     */
    static void choose(RecyclerView icons, int position) {
        icons.getChildAt(position).findViewById(R.id.main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
    }

    /**
     * Resolves MAIN/LAUNCHER activities of this package only. With flags 0, disabled components
     * and aliases drop out of the result, so the list size counts the live launcher icons.
     */
    static List<ResolveInfo> launcherEntries() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        return context().getPackageManager().queryIntentActivities(launcher, 0);
    }

    @Test
    public void chosenDisguiseReplacesTheLauncherEntryAndDefaultBringsItBack() {
        // By the time setup() has run the activity to resumed, an information dialog is already
        // up; it is closed before the list is used.
        CLTS_FakeIconActivity screen = Robolectric.buildActivity(CLTS_FakeIconActivity.class).setup().get();
        Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.tvClose).performClick();
        assertFalse(info.isShowing());
        RecyclerView icons = screen.findViewById(R.id.recyclerview);
        // With ads off the list holds ten rows: the default at position 0, as the last step shows,
        // and nine disguises.
        assertEquals(10, icons.getAdapter().getItemCount());
        assertEquals("Alarm", ((TextView) icons.getChildAt(1).findViewById(R.id.tvLabel)).getText().toString());

        choose(icons, 1);
        PackageManager pm = context().getPackageManager();
        ComponentName alarm = new ComponentName(context(), CLTS_AlarmIcon.class);
        ComponentName launch = new ComponentName(context(), X_LaunchActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alarm));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launch));
        // The preference records the chosen row position, which is 1 here.
        assertEquals(1, prefs().preferences.getInt("FAKE_ICON", 0));
        List<ResolveInfo> entries = launcherEntries();
        // Exactly one entry means the alias was enabled and the launch activity disabled, so the
        // launcher shows the alias alone.
        assertEquals(1, entries.size());
        assertEquals(alarm.getClassName(), entries.get(0).activityInfo.name);
        // The launcher's tap: the system starts the alias's target, the app's splash, which goes on.
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(alarm);
        // The alias resolves to an ActivityInfo whose targetActivity names the splash; that is
        // what the system starts on a tap.
        ActivityInfo started = pm.resolveActivity(tap, 0).activityInfo;
        assertEquals(X_LaunchActivity.class.getName(), started.targetActivity);
        Activity splash = Robolectric.buildActivity(X_LaunchActivity.class, tap).setup().get();
        // Idling the main looper runs the splash's posted work, after which it has started its
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // Row 0 reverses the swap: the alias is disabled and the launch activity is again the only
        // launcher entry.
        choose(icons, 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alarm));
        assertEquals(X_LaunchActivity.class.getName(), launcherEntries().get(0).activityInfo.name);
    }

    @Test
    public void iconChosenWhileNativeAdsWereOnIsReplacedAfterTheyGoOff() {
        // Ads on with native mode adds two rows, so the disguises shift and position 10 holds the
        // ringtone icon.
        AdManager.adsEnabled = 1;
        AdManager.nativeMode = 1;
        try {
            RecyclerView icons = Robolectric.buildActivity(CLTS_FakeIconActivity.class).setup().get().findViewById(R.id.recyclerview);
            assertEquals(12, icons.getAdapter().getItemCount());
            // Position 10 may be off screen. It is scrolled to and laid out by idling, then its
            // holder is fetched by adapter position rather than by child index.
            icons.scrollToPosition(10);
            shadowOf(Looper.getMainLooper()).idle();
            icons.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.main).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
            assertEquals(CLTS_RingtoneIcon.class.getName(), launcherEntries().get(0).activityInfo.name);
        } finally {
            AdManager.adsEnabled = 0;
            AdManager.nativeMode = 0;
        }
        // On a fresh screen with ads off, choosing Alarm at position 1 must also turn off the
        // ringtone alias picked under the other layout. That leaves a single entry.
        choose(Robolectric.buildActivity(CLTS_FakeIconActivity.class).setup().get().findViewById(R.id.recyclerview), 1);
        List<ResolveInfo> entries = launcherEntries();
        assertEquals(1, entries.size());
        assertEquals(CLTS_AlarmIcon.class.getName(), entries.get(0).activityInfo.name);
    }
}
