/*
 * Robolectric tests drive the intruder photo screens, CLTS_WhoUnlocked and CLTS_IntruderPreview,
 * reached from the home screen's see-all button. setUp writes four photos through
 * VaultMedia.intruder, one wrong and one successful attempt each for Chat and for the locker
 * itself, aged from four days down to one. tearDown undoes VaultMedia's setup. Tests compare what
 * the list shows as sorted name sets, switch its filter menu, and open the info dialog and the
 * preview. They also delete single, selected and previewed photos, checking both the files on disk
 * and the list count.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.DAY;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.animatedClick;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.dialogClick;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.home;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.idle;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.intruder;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.menu;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.next;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.paths;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_IntruderPreview;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_WhoUnlocked;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class IntruderTest {

    /**
     * Set in setUp: w1 and w2 sit in the .wrong folder and r1 and r2 in .right, with ages falling
     * from four days for w1 to one day for r2.
     */
    private File w1, r1, w2, r2;

    @Before
    public void setUp() throws Exception {
        VaultMedia.setUp();
        AppLockApps.install("com.test.chat", "Chat");
        long now = System.currentTimeMillis();
        w1 = intruder(".wrong", "com.test.chat", 1, now - 4 * DAY);
        r1 = intruder(".right", "com.test.chat", 2, now - 3 * DAY);
        w2 = intruder(".wrong", VaultMedia.context().getPackageName(), 3, now - 2 * DAY);
        r2 = intruder(".right", VaultMedia.context().getPackageName(), 4, now - DAY);
    }

    @After
    public void tearDown() {
        VaultMedia.tearDown();
    }

    /**
     * Opens the list from the home screen's see-all button and returns the controller of the
     * activity that click started, so tests can drive its lifecycle.
     */
    private ActivityController<CLTS_WhoUnlocked> openList() {
        LS1_AppLockScreen home = home();
        home.seeAllIntruder.performClick();
        return next(home, CLTS_WhoUnlocked.class);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The photos a list shows, in name order: the list keeps the order the folders list in. */
    private static Set<String> shown(CLTS_WhoUnlocked list) {
        return new TreeSet<>(paths(list.photoAdapter.items));
    }

    /**
     * Builds the expected side in the same sorted form as shown(), so order never affects the
     * comparison.
     */
    private static Set<String> names(File... files) {
        Set<String> out = new TreeSet<>();
        for (File f : files) out.add(f.getName());
        return out;
    }

    @Test
    public void listShowsEveryPhotoInTwoColumnsAndFilters() {
        CLTS_WhoUnlocked list = openList().get();
        // The photo grid has two columns.
        assertEquals(2, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(names(r2, w2, r1, w1), shown(list));

        menu(list.filterButton, R.id.menu_success);
        assertEquals(names(r2, r1), shown(list));
        menu(list.filterButton, R.id.menu_wrong);
        assertEquals(names(w2, w1), shown(list));
        menu(list.filterButton, R.id.menu_All);
        // Back on All, the count returns to four.
        assertEquals(4, list.photoAdapter.getItemCount());
    }

    @Test
    public void successfulUnlocksShowWhileTheWrongAttemptFolderIsMissing() {
        // w1 and w2 were the only files in the .wrong folder, so it can be deleted once they are;
        // the assertTrue makes sure the folder is gone before the list opens.
        assertTrue(w1.delete() && w2.delete() && w1.getParentFile().delete());
        CLTS_WhoUnlocked list = openList().get();
        assertEquals(names(r2, r1), shown(list));
        // The home screen's static intruder list also shows just the two successful photos.
        assertEquals(2, LS1_AppLockScreen.intruderRecycler.getAdapter().getItemCount());
    }

    @Test
    public void infoShowsAppDateTimeAndAttemptAndDeletes() {
        // Date.toString() names the zone and the app parses it back; UTC keeps that unambiguous.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            showInfoAndDelete();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void showInfoAndDelete() {
        Calendar afternoon = Calendar.getInstance();
        // Fixes w1's time at 14:05, which the dialog must render in 12-hour form as 02:05 PM.
        afternoon.set(2024, Calendar.MARCH, 5, 14, 5, 0);
        w1.setLastModified(afternoon.getTimeInMillis());
        CLTS_WhoUnlocked list = openList().get();
        // The row is found by file name because the test does not fix the list's order.
        tap(list.recyclerView, paths(list.photoAdapter.items).indexOf(w1.getName()), R.id.ivInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("AppName: Chat", text(info, R.id.tvName));
        assertEquals("Date: 05-03-2024", text(info, R.id.tvDate));
        assertEquals("Time: 02:05 PM", text(info, R.id.tvTime));
        // The attempt type follows the folder, and w1 is in .wrong.
        assertEquals("Wrong Attempt", text(info, R.id.tvAttempt));

        dialogClick(R.id.tvDelete);
        assertFalse(w1.exists());
        // Deleting from the dialog removes both the file and the row, taking the count from four
        // to three.
        assertEquals(3, list.photoAdapter.getItemCount());
    }

    @Test
    public void selectedPhotosAreDeletedAndTheFilteredListReloads() {
        CLTS_WhoUnlocked list = openList().get();
        menu(list.filterButton, R.id.menu_wrong);
        // The delete button stays hidden until a photo is selected.
        assertEquals(View.GONE, list.deleteButton.getVisibility());
        tap(list.recyclerView, 0, R.id.ivSelect);
        assertEquals(View.VISIBLE, list.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, list.selectView.getVisibility());
        // Select-all after one selection marks both wrong photos in the filtered list.
        list.selectAllText.performClick();
        list.deleteButton.performClick();
        dialogClick(R.id.tvYes);
        assertFalse(w1.exists() || w2.exists());
        assertTrue(r1.exists() && r2.exists());
        // With the filter still on wrong nothing is left, so the empty layout shows even though
        // the successful photos remain.
        assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
    }

    @Test
    public void previewShowsThePhotoAndDeletesIt() throws Exception {
        ActivityController<CLTS_WhoUnlocked> screen = openList();
        CLTS_WhoUnlocked list = screen.get();
        // Taps r1's row, found by file name, to open its preview.
        tap(list.recyclerView, paths(list.photoAdapter.items).indexOf(r1.getName()), 0);
        CLTS_IntruderPreview preview = next(list, CLTS_IntruderPreview.class).get();
        assertEquals("AppName: Chat", preview.appNameView.getText().toString());
        assertEquals("Successful Attempt", preview.attemptView.getText().toString());
        assertTrue(preview.dateView.getText().toString().startsWith("DateTime: "));
        // Glide decodes the photo on its own threads and hands it over through the main looper.
        for (int i = 0; i < 1000 && preview.progressBar.getVisibility() == View.VISIBLE; i++) {
            // Each round runs queued main-looper work and then sleeps 10 ms; up to 1000 rounds
            // give the decode about ten seconds.
            idle(0);
            Thread.sleep(10);
        }
        assertEquals(View.GONE, preview.progressBar.getVisibility());
        Drawable shown = preview.previewImage.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        // A bitmap that was not created from the placeholder resource shows the photo itself was
        // decoded.
        assertNotEquals(R.drawable.clts_ic_placeimage, shadowOf(shown).getCreatedFromResId());

        animatedClick(preview.deleteButton);
        dialogClick(R.id.tvYes);
        assertFalse(r1.exists());
        // After the delete the preview finishes itself.
        assertTrue(preview.isFinishing());
        // Pausing and resuming the list makes it reload, so the count drops to three.
        screen.pause().resume();
        idle(0);
        assertEquals(3, list.photoAdapter.getItemCount());
    }
}
