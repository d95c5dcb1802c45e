/*
 * Follows the app's launch chain (splash, start router, lock screen, home) and the lock it raises
 * when the app returns to the foreground. Routing depends on the AppLOCK_PREF preferences (setup
 * flag, lock type, theme, PIN), on granted permissions, the usage-stats app op and the AdManager
 * flags. Each test therefore writes those first, and resetStatics restores the static ones
 * afterwards. Started activities are read from the application shadow after idling the main
 * looper, so that starts posted to the looper have already happened.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import java.time.Duration;

import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimePatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_HideImagesAcitvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.PermissionMainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.privacy.PrivacyTermsStartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_StartActivity;

import androidx.startup.InitializationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.applock.core.AppLockPrefs;
import app.applock.core.LockerStorage;

/** Launcher, splash routing, the start router, the app's self-lock. */
@RunWith(RobolectricTestRunner.class)
public class StartLaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts back the static flags the tests change: the default config index, the first-setup
     * marker and the splash's skip-lock flag.
     */
    @After
    public void resetStatics() {
        AdManager.defaultIndex = 0;
        CLTS_Init_StartActivity.startedFirstSetup = false;
        X_LaunchActivity.skipLockOnResume = true;
    }

    /**
     * Grants storage and camera, then sets the usage-stats app op to allowed or errored, so the
     * caller chooses whether usage access is present.
     */
    static void grantAll(Application app, boolean usageAccess) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), usageAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * The lock's own preference file, which holds the setup state, lock type, theme and PIN.
     */
    private SharedPreferences lockPrefs() {
        return app.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE);
    }

    /**
     * Idles the main looper first so posted starts have run, then takes the oldest activity start
     * recorded by the application shadow.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherRunsThroughTheLockScreenToHome() {
        grantAll(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        // Setup is done, with lock type 1 and PIN 2580, so the router opens the PIN screen.
        lockPrefs().edit().putBoolean("PRE_SETUP", true).putInt("LOCK_TYPE", 1).putString("PIN_CODE", "2580")
                .putBoolean("ISSET_RECOVERY_CODE", true).commit();
        assertEquals("com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication",
                app.getClass().getName());
        // With every permission granted, the splash goes straight to the router.
        Robolectric.buildActivity(X_LaunchActivity.class).setup();
        Intent router = nextStarted();
        assertEquals(CLTS_Init_StartActivity.class.getName(), router.getComponent().getClassName());
        Robolectric.buildActivity(CLTS_Init_StartActivity.class, router).setup();
        Intent lock = nextStarted();
        assertEquals(CLTS_PinActivity.class.getName(), lock.getComponent().getClassName());
        Activity pin = Robolectric.buildActivity(CLTS_PinActivity.class, lock).setup().get();
        for (char c : "2580".toCharArray()) {
            // Each digit maps to a button id num0 to num9 looked up by name, so 2580 presses num2,
            // num5, num8 and num0.
            pin.findViewById(pin.getResources().getIdentifier("num" + c, "id", app.getPackageName())).performClick();
        }
        // The correct PIN unlocks to home.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashMakesFoldersCountsDownStartsTheLockerAndRoutesToPermissions() {
        // Stores one locked app, so the locker's list is not empty when the splash starts.
        new AppLockPrefs(app).lockPackage("com.example.chat", "Chat", "", false);
        Activity splash = Robolectric.buildActivity(X_LaunchActivity.class).setup().get();
        TextView timer = splash.findViewById(R.id.txtvtimer);
        int seconds = Integer.parseInt(timer.getText().toString());
        // The check tolerates one countdown tick having already run by the first reading.
        assertTrue(seconds == 13 || seconds == 14);
        // Fifteen idle seconds run the countdown down to 0, along with whatever the splash does
        // when it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("0", timer.getText().toString());
        assertTrue(LockerStorage.imagesDir.isDirectory());
        assertTrue(LockerStorage.restoreVideosDir.isDirectory());
        assertTrue(LockerStorage.wrongDir.isDirectory());
        // With no permissions granted, the splash starts the locker service, routes to the
        // permission screen and finishes.
        assertEquals(CLTS_LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PermissionMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsTheTermsOnlyWhenTheConfigAsksForThem() {
        grantAll(app, true);
        // Config index 1 sends the splash to the terms screen. Index 0 with the start-screen flag
        // on sends it to the start screen instead.
        AdManager.defaultIndex = 1;
        Robolectric.buildActivity(X_LaunchActivity.class).setup();
        assertEquals(PrivacyTermsStartActivity.class.getName(), nextStarted().getComponent().getClassName());
        AdManager.defaultIndex = 0;
        AdManager.startScreenEnabled = 1;
        try {
            Robolectric.buildActivity(X_LaunchActivity.class).setup();
            assertEquals(X_StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            AdManager.startScreenEnabled = 0;
        }
    }

    @Test
    public void routerOpensFirstTimeSetupOrTheChosenLockScreen() {
        // With no setup done yet, the router opens first-time setup, forwards the ispermission
        // extra and sets the static marker.
        Intent in = new Intent(app, CLTS_Init_StartActivity.class).putExtra("ispermission", true);
        Activity router = Robolectric.buildActivity(CLTS_Init_StartActivity.class, in).setup().get();
        Intent setup = nextStarted();
        assertEquals(CLTS_FirstTimePatternActivity.class.getName(), setup.getComponent().getClassName());
        assertTrue(setup.getBooleanExtra("ispermission", false));
        assertTrue(CLTS_Init_StartActivity.startedFirstSetup);
        assertTrue(router.isFinishing());

        // Lock type 0 with theme 2 picks the custom pattern screen; in the self-lock test, theme 1
        // picks the colour pattern screen.
        lockPrefs().edit().putBoolean("PRE_SETUP", true).putInt("LOCK_TYPE", 0).putInt("THEME_NO", 2).commit();
        Robolectric.buildActivity(CLTS_Init_StartActivity.class).setup();
        assertEquals(CLTS_CustomPatternActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void appLocksItselfWhenItComesBackToTheForeground() {
        // Android starts the manifest's providers with the process; Robolectric leaves them to the caller.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        ShadowSettings.setCanDrawOverlays(true);
        lockPrefs().edit().putBoolean("PRE_SETUP", true).putInt("LOCK_TYPE", 0).putInt("THEME_NO", 1).commit();
        // The launch route (splash, then home after the unlock) locks nothing on the way in.
        Robolectric.buildActivity(X_LaunchActivity.class).setup().pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening home directly starts nothing.
        assertNull(nextStarted());
        // The user leaves home (for the overlay setting) and comes back: home stays.
        home.pause();
        // After one second in the background and a resume, home alone does not bring up the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.resume();
        assertNull(nextStarted());
        // The General screen arms the self-lock: the user leaves the app from it and comes back.
        home.pause();
        ActivityController<LS1_GeneralScreen> general = Robolectric.buildActivity(LS1_GeneralScreen.class).setup();
        // Services started while general set up are dropped, so the check below sees only the
        // service started by the return.
        shadowOf(app).clearStartedServices();
        general.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        general.resume();
        // Returning to general starts the colour pattern lock in a new task and also starts the
        // locker service.
        Intent lock = nextStarted();
        assertEquals(CLTS_ColorPatternActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(CLTS_LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The process resumes after the screen's own onResume. The vault's photo list sets
        // skipLockOnResume there, so coming back to it (from the system's delete prompt) opens
        // nothing.
        general.pause();
        ActivityController<CLTS_HideImagesAcitvity> photos = Robolectric.buildActivity(CLTS_HideImagesAcitvity.class).setup();
        photos.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photos.resume();
        assertNull(nextStarted());
    }

    @Test
    public void permissionsCountAsGrantedOnlyWithStorageCameraAndUsageAccess() {
        // With nothing granted the check fails, and storage plus camera without usage access still
        // fails. All three together pass, and revoking write storage makes it fail again.
        assertFalse(PermissionChecker.hasPermissions(app));
        grantAll(app, false);
        assertFalse(PermissionChecker.hasPermissions(app));
        grantAll(app, true);
        assertTrue(PermissionChecker.hasPermissions(app));
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(PermissionChecker.hasPermissions(app));
    }
}
