/*
 * Robolectric tests of the home screen LS1_AppLockScreen. setUp installs six launcher apps, locks
 * one of them, and grants storage, camera and overlay permissions. The first test checks the
 * counts in the four strips, the screen each See-all button starts, and the refill after
 * appsChanged. The second drives the device-admin prompt's two buttons. The strips are static
 * recycler fields of the activity and are read from it directly.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.idle;
import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.install;
import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AppsListActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_WhoUnlocked;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.LockerStorage;

@RunWith(RobolectricTestRunner.class)
public class AppLockHomeTest {

    @Before
    public void setUp() {
        // Set before any activity is built, so the screen's loading tasks finish within the test's
        // idle calls.
        AppLockApps.runTasksInline();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        // Five apps that stay unlocked; com.test.chat is added next and locked through the prefs
        // before any screen opens.
        for (String name : new String[]{"Alpha", "Beta", "Delta", "Echo", "Fox"}) {
            install("com.test." + name.toLowerCase(), name);
        }
        install("com.test.chat", "Chat");
        prefs().lockPackage("com.test.chat", null, null, false);
    }

    private ActivityController<LS1_AppLockScreen> openHome() {
        // setup() takes the activity through create, start and resume; idle(0) then runs what
        // those steps posted to the main looper.
        ActivityController<LS1_AppLockScreen> home = Robolectric.buildActivity(LS1_AppLockScreen.class).setup();
        idle(0);
        return home;
    }

    @Test
    public void homeFillsTheStripsOpensTheListsAndReloads() throws Exception {
        // Stores the same flag that the admin prompt's No button sets in the other test, so this
        // run starts as if that prompt had been declined.
        prefs().editor.putBoolean("NOADMIN_ENABLE", true).commit();
        // One intruder photo in the .wrong folder, named with the locked package as its prefix;
        // the intruder strip should show 1 and hide its empty layout.
        File wrong = new File(AppLockApps.context().getExternalFilesDir(".AppLocker/.Intruder"), ".wrong");
        wrong.mkdirs();
        new File(wrong, "com.test.chat_IMG_1.jpg").createNewFile();
        // One vault image; the vault strip must then count exactly 1.
        File images = new File(LockerStorage.picturesDir, ".AppLocker/.Images");
        images.mkdirs();
        // LockerStorage.picturesDir is static, so other tests' vault files may still stand there.
        for (File old : images.listFiles()) old.delete();
        new File(images, "hidden.jpg").createNewFile();

        ActivityController<LS1_AppLockScreen> controller = openHome();
        LS1_AppLockScreen home = controller.get();
        // Chat is the only locked app, and the intruder and vault strips each hold the single file
        // created above.
        assertEquals(4, LS1_AppLockScreen.unlockedAppsRecycler.getAdapter().getItemCount());
        assertEquals(1, LS1_AppLockScreen.lockedAppsRecycler.getAdapter().getItemCount());
        assertEquals(1, LS1_AppLockScreen.intruderRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, home.emptyIntruderLayout.getVisibility());
        assertEquals(1, LS1_AppLockScreen.vaultRecycler.getAdapter().getItemCount());

        // getNextStartedActivity consumes one started intent per call, so each check reads the
        // start of the click just before it.
        home.seeAllUnlocked.performClick();
        assertEquals(CLTS_AppsListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.seeAllLocked.performClick();
        assertEquals(CLTS_LockedAppsListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.seeAllIntruder.performClick();
        assertEquals(CLTS_WhoUnlocked.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.seeAllVault.performClick();
        assertEquals(CLTS_VaultActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A list screen locked two more apps and set the reload flag.
        AppLockPrefs prefs = prefs();
        prefs.lockPackage("com.test.alpha", null, null, false);
        prefs.lockPackage("com.test.beta", null, null, false);
        // Set by hand as a list screen would set it; the pause and resume below replay a return to
        // home, after which locked rises from 1 to 3 and unlocked falls from 4 to 3.
        AppState.appsChanged = true;
        controller.pause().resume();
        idle(0);
        assertEquals(3, LS1_AppLockScreen.unlockedAppsRecycler.getAdapter().getItemCount());
        assertEquals(3, LS1_AppLockScreen.lockedAppsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void adminPromptYesAsksForDeviceAdminAndNoIsRemembered() {
        // Fresh prefs leave NOADMIN_ENABLE unset and no intruder file exists, so the empty layout
        // shows; the latest dialog is taken to be the admin prompt.
        ActivityController<LS1_AppLockScreen> controller = openHome();
        assertEquals(View.VISIBLE, controller.get().emptyIntruderLayout.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes (tvOk) should start the system request to add a device admin.
        dialog.findViewById(R.id.tvOk).performClick();
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());

        // The prompt is expected to appear again after resume; its No button stores NOADMIN_ENABLE
        // as true.
        controller.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(prefs().preferences.getBoolean("NOADMIN_ENABLE", false));
    }
}
