/*
 * Robolectric tests that drive the photo and video vault screens end to end: the two-tab list, the
 * autostart prompt, picking a gallery bucket and hiding its media, unhiding and deleting from the
 * list and from the previews, and the vault strip on the lock home screen with the settings switch
 * that turns it off. Each test creates gallery and vault files through VaultMedia helpers. It then
 * moves between screens by clicking a view and taking the activity that click started with next().
 * Rows are picked by an index looked up in the adapter's own item paths, so no test depends on
 * adapter order.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.DAY;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.animatedClick;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.dialogClick;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.home;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.idle;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.media;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.menu;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.next;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.paths;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.prefs;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.restored;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.tap;
import static com.cytalix.screenlock.applock.fingerprint.locker.VaultMedia.vault;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AImageActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AVideoBucket;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_HideImagesAcitvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_HideVideosAcitvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_PreviewImageActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_PreviewVideoActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import app.applock.adapter.VaultHorizontalAdapter;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    @Before
    public void setUp() {
        // Runs before every test, paired with VaultMedia.tearDown() after it, so each test begins
        // from the state that helper prepares.
        VaultMedia.setUp();
    }

    @After
    public void tearDown() {
        VaultMedia.tearDown();
    }

    /**
     * Opens the lock home screen, clicks its see-all vault control and returns the controller of
     * the vault activity that click started. Tests that later need pause() and resume() keep the
     * controller rather than the activity.
     */
    private ActivityController<CLTS_VaultActivity> openVault() {
        LS1_AppLockScreen home = home();
        home.seeAllVault.performClick();
        return next(home, CLTS_VaultActivity.class);
    }

    private static int count(androidx.recyclerview.widget.RecyclerView list) {
        // Gives 0 when the list has no adapter or is not VISIBLE, so a list hidden behind the
        // other tab counts as empty even if its adapter still holds items.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void vaultListsBothTabsAndStoresAutostart() throws Exception {
        // Two images and one video go into the vault, which gives the expected counts of 2 and 1
        // below.
        vault(".Images", "a.jpg", 0);
        vault(".Images", "b.png", 0);
        vault(".Videos", "v.mp4", 0);
        CLTS_VaultActivity vault = openVault().get();
        assertEquals(2, count(vault.imagesRecycler));
        // No maker's autostart screen resolves, so the prompt is not shown and not asked again.
        assertTrue(prefs().preferences.getBoolean("AUTOSTART", false));

        // Switching to the videos tab shows the video list and sets the image list to GONE,
        // checked after idle(0).
        vault.videosTab.performClick();
        idle(0);
        assertEquals(1, count(vault.videosRecycler));
        assertEquals(View.GONE, vault.imagesRecycler.getVisibility());
    }

    @Test
    public void autostartPromptOpensTheMakersScreenAndRemembersTheTick() {
        // Registering this component makes the autostart screen resolvable. The vault then shows
        // its prompt and leaves AUTOSTART false until the user acts.
        ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(VaultMedia.context().getPackageManager()).addActivityIfNotPresent(miui);
        CLTS_VaultActivity vault = openVault().get();
        assertFalse(prefs().preferences.getBoolean("AUTOSTART", false));

        // Ticking do-not-show alone already stores AUTOSTART as true, before Allow is pressed.
        dialogClick(R.id.chkDoNotShow);
        assertTrue(prefs().preferences.getBoolean("AUTOSTART", false));
        dialogClick(R.id.tvAllow);
        // Allow starts exactly the component registered above.
        assertEquals(miui, shadowOf(vault).getNextStartedActivity().getComponent());
    }

    @Test
    public void addPhotosHidesTheChosenBucketsPhotos() throws Exception {
        // The expected order matches sorting by the last argument, highest first: Shots (300)
        // comes before Camera (200 > 100), and Camera's cover is c2, its 200 file.
        File c1 = media("images", "Camera", "c1.jpg", 100);
        File c2 = media("images", "Camera", "c2.jpg", 200);
        media("images", "Shots", "s1.jpg", 300);
        ActivityController<CLTS_VaultActivity> vaultScreen = openVault();
        CLTS_VaultActivity vault = vaultScreen.get();
        animatedClick(vault.addButton);
        CLTS_AImageActivity picker = next(vault, CLTS_AImageActivity.class).get();
        assertEquals("Shots(1)", ((TextView) picker.recyclerView.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Camera(2)", ((TextView) picker.recyclerView.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(c2.getAbsolutePath(), picker.adapter.items.get(1).coverPath);

        // Clicking the Camera row stores "Camera" in the static AppUtils.folderName. The
        // empty-bucket test sets that field directly before building the hide screen.
        picker.recyclerView.getChildAt(1).performClick();
        assertEquals("Camera", AppUtils.folderName);
        CLTS_HideImagesAcitvity hide = next(picker, CLTS_HideImagesAcitvity.class).get();
        assertEquals(2, hide.imageAdapter.getItemCount());
        // Selects c1 through its select icon, at the index c1 has in the adapter's items.
        tap(hide.recyclerView, paths(hide.imageAdapter.items).indexOf("c1.jpg"), R.id.ivSelect);
        animatedClick(hide.hideButton);
        dialogClick(R.id.tvYes);

        File hidden = new File(LockerStorage.picturesDir, ".AppLocker/.Images/c1.jpg");
        // The hidden copy under .AppLocker/.Images holds the same bytes as the gallery file.
        assertEquals("c1.jpg", new String(Files.readAllBytes(hidden.toPath())));
        // Removing the original goes through a system intent-sender request, code 1001 here and
        // 1002 for videos, with one delete request for the one photo. The success toast comes only
        // from onActivityResult with RESULT_OK. Both originals still exist because the request is
        // never carried out in the test.
        assertEquals(1001, shadowOf(hide).getLastIntentSenderRequest().requestCode);
        assertEquals(1, VaultMedia.Store.deleteRequests.size());
        hide.onActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals("Photo Hide Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(c1.exists() && c2.exists());

        // Pausing and resuming makes the vault list reload, and it now holds only c1.
        vaultScreen.pause().resume();
        idle(0);
        assertEquals(Collections.singletonList("c1.jpg"), paths(vault.imageAdapter.items));
    }

    @Test
    public void hideInABucketWithNoPhotosSaysNoneIsSelected() {
        // No picker ran, so the bucket name is set by hand. The hide screen then finds no photos,
        // and hiding reports that none is selected.
        AppUtils.folderName = "Camera";
        CLTS_HideImagesAcitvity hide = Robolectric.buildActivity(CLTS_HideImagesAcitvity.class).setup().get();
        idle(0);
        animatedClick(hide.hideButton);
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addVideosHidesAllOfTheChosenBucket() throws Exception {
        media("video", "Movies", "m1.mp4", 100);
        media("video", "Movies", "m2.mp4", 200);
        media("images", "Camera", "c1.jpg", 300);
        ActivityController<CLTS_VaultActivity> vaultScreen = openVault();
        CLTS_VaultActivity vault = vaultScreen.get();
        // The videos tab must be active before add, so that add opens the video bucket picker.
        // That picker lists only Movies (1), because the Camera file is an image.
        vault.videosTab.performClick();
        animatedClick(vault.addButton);
        CLTS_AVideoBucket picker = next(vault, CLTS_AVideoBucket.class).get();
        assertEquals(1, picker.adapter.getItemCount());
        picker.recyclerView.getChildAt(0).performClick();
        CLTS_HideVideosAcitvity hide = next(picker, CLTS_HideVideosAcitvity.class).get();
        // Select-all then hide yields one delete request per video, 2 in all, with request code
        // 1002.
        menu(hide.optionsButton, R.id.menu_SeletetAll);
        animatedClick(hide.hideButton);
        dialogClick(R.id.tvYes);

        assertEquals(1002, shadowOf(hide).getLastIntentSenderRequest().requestCode);
        assertEquals(2, VaultMedia.Store.deleteRequests.size());
        vaultScreen.pause().resume();
        idle(0);
        assertEquals(Arrays.asList("m1.mp4", "m2.mp4"), sorted(paths(vault.videoAdapter.items)));
    }

    /**
     * Sorts the given list in place and returns the same list, so comparisons do not depend on
     * adapter order.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    @Test
    public void selectedPhotosAreUnhiddenThenDeleted() throws Exception {
        vault(".Images", "a.jpg", 0);
        vault(".Images", "b.jpg", 0);
        vault(".Images", "c.jpg", 0);
        CLTS_VaultActivity vault = openVault().get();
        // The names are read once. The unhide below copies files out but keeps all 3 items, so
        // these indices stay valid for the later taps.
        List<String> names = paths(vault.imageAdapter.items);
        tap(vault.imagesRecycler, names.indexOf("a.jpg"), R.id.ivSelect);
        tap(vault.imagesRecycler, names.indexOf("b.jpg"), R.id.ivSelect);
        // While something is ticked, a tap toggles instead of opening the preview.
        tap(vault.imagesRecycler, names.indexOf("c.jpg"), 0);
        // Tapping c's icon turns it back off, leaving a and b selected. The null check proves the
        // plain tap opened no preview.
        tap(vault.imagesRecycler, names.indexOf("c.jpg"), R.id.ivSelect);
        assertNull(shadowOf(vault).getNextStartedActivity());
        menu(vault.optionsButton, R.id.menu_UnhideImage);
        dialogClick(R.id.tvYes);
        // Only the selected a and b get restored copies. The vault list still counts 3 because
        // unhide does not remove items.
        assertTrue(restored("RestoreImages", "a.jpg").exists());
        assertTrue(restored("RestoreImages", "b.jpg").exists());
        assertFalse(restored("RestoreImages", "c.jpg").exists());
        assertEquals(3, vault.imageAdapter.getItemCount());

        // Select-all gives 3 selected and unselect-all gives 0, so the delete below acts on b
        // alone.
        menu(vault.optionsButton, R.id.menu_SeletetAll);
        assertEquals(3, vault.imageAdapter.getSelectedItems().size());
        menu(vault.optionsButton, R.id.menu_unselectall);
        assertEquals(0, vault.imageAdapter.getSelectedItems().size());
        tap(vault.imagesRecycler, names.indexOf("b.jpg"), R.id.ivSelect);
        menu(vault.optionsButton, R.id.menu_delete);
        dialogClick(R.id.tvYes);
        // Deleting removes b's vault file, and the list reloads to a and c.
        assertFalse(new File(LockerStorage.picturesDir, ".AppLocker/.Images/b.jpg").exists());
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), sorted(paths(vault.imageAdapter.items)));
    }

    @Test
    public void previewsShowUnhideAndDelete() throws Exception {
        File photo = vault(".Images", "p.jpg", 0);
        File video = vault(".Videos", "v.mp4", 0);
        ActivityController<CLTS_VaultActivity> vaultScreen = openVault();
        CLTS_VaultActivity vault = vaultScreen.get();
        // With nothing selected, a plain tap at position 0 opens the photo preview.
        tap(vault.imagesRecycler, 0, 0);
        CLTS_PreviewImageActivity image = next(vault, CLTS_PreviewImageActivity.class).get();
        assertEquals("p.jpg", image.title_head.getText().toString());
        // Unlock in the preview restores p.jpg and finishes the preview.
        image.tvUnlock.performClick();
        dialogClick(R.id.tvYes);
        assertTrue(restored("RestoreImages", "p.jpg").exists());
        assertTrue(image.isFinishing());

        vault.videosTab.performClick();
        idle(0);
        tap(vault.videosRecycler, 0, 0);
        CLTS_PreviewVideoActivity player = next(vault, CLTS_PreviewVideoActivity.class).get();
        assertEquals("v.mp4", player.title_head.getText().toString());
        // Delete in the player removes the vault video and finishes the player, both checked after
        // idle(2000).
        player.tvDelete.performClick();
        dialogClick(R.id.tvYes);
        idle(2000);
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        vaultScreen.pause().resume();
        idle(0);
        // The video tab is still active and now has no items, so the empty view shows. The photo's
        // vault file survives its unhide above.
        assertEquals(View.VISIBLE, vault.emptyView.getVisibility());
        assertTrue(photo.exists());
    }

    @Test
    public void homeStripShowsTheVaultItemsUntilTheSwitchTurnsTheVaultOff() throws Exception {
        // Four photos with last arguments of 2, 1, 4 and 3 DAY. The strip is compared as a
        // TreeSet, so only membership is checked, not order.
        vault(".Images", "a.jpg", 2 * DAY);
        vault(".Images", "b.jpg", DAY);
        vault(".Images", "c.jpg", 4 * DAY);
        vault(".Images", "d.jpg", 3 * DAY);
        LS1_AppLockScreen home = home();
        assertEquals(View.VISIBLE, home.vaultSection.getVisibility());
        // vaultRecycler is a static field of LS1_AppLockScreen, read here without an instance.
        VaultHorizontalAdapter strip = (VaultHorizontalAdapter) LS1_AppLockScreen.vaultRecycler.getAdapter();
        assertEquals(new TreeSet<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg")), new TreeSet<>(names(strip.paths)));

        CLTS_SettingActivity settings = Robolectric.buildActivity(CLTS_SettingActivity.class).setup().get();
        // The advanced row opens a dialog holding the vault switch. One click turns the vault off,
        // and a freshly opened home screen then hides its vault section.
        settings.findViewById(R.id.lytRootAdvanced).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.swtchVault).performClick();
        assertFalse(prefs().isVaultEnabled());
        assertEquals(View.GONE, home().vaultSection.getVisibility());
    }

    /**
     * Maps each full path to its file name, e.g. ".../.Images/a.jpg" gives "a.jpg".
     */
    private static List<String> names(List<String> paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(new File(p).getName());
        return out;
    }
}
