/*
 * Robolectric tests drive the two app list screens, one for choosing apps to lock and one for apps
 * already locked, and check what ends up in AppLockPrefs. Each test starts from four installed
 * packages, one of them the locker's own. Tests open a screen through open(), tap row badges or
 * the lock-all and unlock-all buttons and their confirm dialogs, and idle before reading stored
 * entries back through entry() or isPackageLocked. The last test calls AppLockPrefs directly to
 * pin down how entries are matched and removed.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.idle;
import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.install;
import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AppsListActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimePatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ShowPassdActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_SingleAppPatternLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import model.LockedAppEntry;

@RunWith(RobolectricTestRunner.class)
public class AppLockListsTest {

    /**
     * Installs the same four packages before every test; the locker's own package is among them so
     * tests can check that the choose list leaves it out and that lock-all skips it.
     */
    @Before
    public void setUp() {
        AppLockApps.runTasksInline();
        install("com.test.alpha", "Alpha");
        install("com.test.beta", "Beta");
        install("com.test.chat", "Chat");
        install(AppLockApps.context().getPackageName(), "Locker");
    }

    /**
     * Builds the screen through its full setup (create, start, resume) and idles once, so the list
     * has been filled before a test reads the adapter count.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle(0);
        return activity;
    }

    /**
     * getChildAt counts attached child views, not adapter positions, so an index matches the
     * adapter row only while every row is laid out on screen.
     */
    private static View row(RecyclerView list, int index) {
        return list.getChildAt(index);
    }

    /**
     * Scans the stored entries for an exact package name match and returns the first one; null
     * means the package has no entry at all, which tells an unlocked app apart from one locked
     * without its own code.
     */
    private static LockedAppEntry entry(String pkg) {
        for (LockedAppEntry entry : prefs().getLockedPackages()) {
            if (pkg.equals(entry.packageName)) return entry;
        }
        return null;
    }

    @Test
    public void chooseAppsSearchesLocksOneAndLocksAll() {
        // PRE_SETUP marks first-time setup as done; without it a lock tap opens pattern setup
        // instead, as lockTapBeforeFirstSetupOpensPatternSetup shows.
        prefs().editor.putBoolean("PRE_SETUP", true).commit();
        CLTS_AppsListActivity list = open(CLTS_AppsListActivity.class);
        // Four packages are installed but only three rows appear, because the locker's own package
        // is not listed.
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());

        // Of the three listed apps only Beta matches "be", so one row remains.
        list.searchEditText.setText("be");
        idle(0);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        row(list.recyclerView, 0).findViewById(R.id.ivUnloked).performClick();
        idle(1000);
        assertTrue(prefs().isPackageLocked("com.test.beta"));
        // An app locked from this list gets no code of its own, so its entry's flag is FALSE.
        assertEquals(Boolean.FALSE, entry("com.test.beta").flag);

        // The search is cleared first so that lock-all runs with every row listed again.
        list.searchEditText.setText("");
        idle(0);
        list.allLockButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lock-all only asks; the change happens when tvLock in the confirm dialog is tapped.
        dialog.findViewById(R.id.tvLock).performClick();
        idle(2000);
        assertTrue(prefs().isPackageLocked("com.test.alpha"));
        assertTrue(prefs().isPackageLocked("com.test.chat"));
        // Three entries, not four: Beta's earlier lock is not stored twice and the locker itself
        // is skipped.
        assertEquals(3, prefs().getLockedPackages().size());
        assertFalse(prefs().isPackageLocked(AppLockApps.context().getPackageName()));
    }

    /**
     * Two clicks land on the same badge before the queued work runs; the counts show that only one
     * app moves each time.
     */
    @Test
    public void doubleTapsOnLockAndUnlockBadgesMoveOnlyTheTappedApp() {
        prefs().editor.putBoolean("PRE_SETUP", true).commit();
        CLTS_AppsListActivity apps = open(CLTS_AppsListActivity.class);
        View lock = row(apps.recyclerView, 0).findViewById(R.id.ivUnloked);
        lock.performClick();
        lock.performClick();
        idle(1000);
        // Three rows drop to two, so the second click did not lock a neighbouring app.
        assertEquals(2, apps.recyclerView.getAdapter().getItemCount());

        prefs().lockPackage("com.test.chat", null, null, false);
        CLTS_LockedAppsListActivity locked = open(CLTS_LockedAppsListActivity.class);
        View unlock = row(locked.appList, 1).findViewById(R.id.ivUnloked);
        unlock.performClick();
        unlock.performClick();
        idle(1000);
        // The unlock badge is double-tapped too, and only one entry leaves the locked list.
        assertEquals(1, locked.appList.getAdapter().getItemCount());
    }

    @Test
    public void lockTapBeforeFirstSetupOpensPatternSetup() {
        CLTS_AppsListActivity list = open(CLTS_AppsListActivity.class);
        row(list.recyclerView, 0).findViewById(R.id.ivUnloked).performClick();
        idle(1000);
        // No PRE_SETUP flag was written in this test, so the tap is routed to pattern setup; the
        // next started activity is read from the screen's shadow.
        assertEquals(CLTS_FirstTimePatternActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The routed tap wrote no entry.
        assertTrue(prefs().getLockedPackages().isEmpty());
    }

    @Test
    public void lockedAppsUnlockOneAndAllThenShowEmpty() {
        AppLockPrefs prefs = prefs();
        prefs.lockPackage("com.test.alpha", null, null, false);
        prefs.lockPackage("com.test.beta", null, null, false);
        prefs.lockPackage("com.test.chat", null, null, false);
        CLTS_LockedAppsListActivity list = open(CLTS_LockedAppsListActivity.class);
        assertEquals(3, list.appList.getAdapter().getItemCount());

        // Only Chat matches "ch", leaving one row.
        list.edtSearch.setText("ch");
        idle(0);
        assertEquals(1, list.appList.getAdapter().getItemCount());
        row(list.appList, 0).findViewById(R.id.ivUnloked).performClick();
        idle(1000);
        assertFalse(prefs().isPackageLocked("com.test.chat"));
        // Unlocking removes the entry outright instead of keeping it with a cleared flag.
        assertEquals(null, entry("com.test.chat"));

        list.edtSearch.setText("");
        idle(0);
        // Unlock-all, like lock-all, acts only after tvLock in its confirm dialog is tapped.
        list.iv_AllUnLock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLock).performClick();
        idle(2000);
        assertFalse(prefs().isPackageLocked("com.test.alpha"));
        assertTrue(prefs().getLockedPackages().isEmpty());
        // The empty-state layout is a static field on the activity, read here after the last entry
        // is gone.
        assertEquals(View.VISIBLE, CLTS_LockedAppsListActivity.lytEmptyApp.getVisibility());
    }

    /**
     * Walks the per-app dialog through its states: tvSet for an app without its own code, tvChange
     * and tvView once one is stored, tvRemove to drop only the code, and tvRemoveApp to unlock.
     */
    @Test
    public void perAppPasswordSetViewAndRemove() {
        prefs().lockPackage("com.test.alpha", null, null, false);
        prefs().lockPackage("com.test.beta", null, null, false);
        CLTS_LockedAppsListActivity list = open(CLTS_LockedAppsListActivity.class);

        row(list.appList, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvSet).getVisibility());
        dialog.findViewById(R.id.tvSet).performClick();
        assertEquals(CLTS_SingleAppPatternLockActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The screen hands the package to the pattern screen through the static
        // AppUtils.selectedPackage.
        assertEquals("com.test.alpha", AppUtils.selectedPackage);

        // What the single-app PIN screen stores once the pattern and the PIN are confirmed.
        prefs().lockPackage(AppUtils.selectedPackage, "0124", "1234", true);
        // Reopening the dialog after a code is stored now shows tvChange.
        row(list.appList, 0).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvChange).getVisibility());
        dialog.findViewById(R.id.tvView).performClick();
        assertEquals(CLTS_ShowPassdActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The view action copies the third lockPackage argument, "1234" here, into
        // AppUtils.currentCode for the show screen.
        assertEquals("1234", AppUtils.currentCode);

        row(list.appList, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRemove).performClick();
        assertEquals(Boolean.FALSE, entry("com.test.alpha").flag);
        assertEquals("", entry("com.test.alpha").code);
        // Removing the code leaves the app locked; only its flag and code are reset.
        assertTrue(prefs().isPackageLocked("com.test.alpha"));

        row(list.appList, 1).performClick();
        // tvRemoveApp unlocks Beta and deletes its entry, so only Alpha's remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRemoveApp).performClick();
        assertFalse(prefs().isPackageLocked("com.test.beta"));
        assertEquals(null, entry("com.test.beta"));
        List<LockedAppEntry> left = prefs().getLockedPackages();
        assertEquals(1, left.size());
    }

    @Test
    public void packagesMatchExactlyWhenLockingAndUnlocking() {
        AppLockPrefs prefs = prefs();
        prefs.lockPackage("com.test.alpha", null, null, false);
        prefs.lockPackage("com.test.alpha.pro", "1", "1111", true);
        prefs.lockPackage("com.test.beta", null, null, false);
        // com.test.alpha has no code of its own; com.test.alpha.pro's must not apply to it.
        prefs.loadPackageSettings("com.test.alpha");
        // loadPackageSettings fills the static AppUtils fields for one package; FALSE here shows
        // the lookup did not pick up com.test.alpha.pro's entry by prefix.
        assertEquals(Boolean.FALSE, AppUtils.currentHasOwnPassword);
        prefs.removeLockedPackage("com.test.alpha");
        assertTrue(prefs.isPackageLocked("com.test.alpha.pro"));
        // Three entries minus com.test.alpha leaves two, because removal matched the name exactly
        // and kept com.test.alpha.pro.
        assertEquals(2, prefs.getLockedPackages().size());

        // Two entries for one package (flag cleared by hand in between): both go.
        prefs.setPackageLocked("com.test.beta", false);
        prefs.lockPackage("com.test.beta", null, null, false);
        prefs.removeLockedPackage("com.test.beta");
        // After the relock there are three entries, two of them for Beta; removing Beta drops both
        // and leaves only com.test.alpha.pro.
        assertEquals(1, prefs.getLockedPackages().size());
    }
}
