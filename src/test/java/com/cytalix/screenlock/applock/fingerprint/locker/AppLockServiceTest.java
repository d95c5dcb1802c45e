/*
 * Robolectric tests run CLTS_LockerService against usage events fed to the shadow
 * UsageStatsManager and check which lock screen, if any, it starts. foreground() appends an
 * activity-resumed event, idle(LockerTask.INTERVAL) lets one interval pass so the service can see
 * it, and nextActivity() pops the activity it started, or null. setUp clears the static LockerTask
 * and AppState fields, which keep their values between tests. Other tests cover the notification
 * tap, intruder photo cleanup, the uninstall watcher thread, the boot, power, screen and package
 * receivers, and the new-app alert service.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.context;
import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.idle;
import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.install;
import static com.cytalix.screenlock.applock.fingerprint.locker.AppLockApps.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FakeIconActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_AppUninstallReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_PlugInControlReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_AlarmIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppColorPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppCustomPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_ServiceNewInstalledApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.util.Collections;
import java.util.TimeZone;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import support.LockerTask;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

    private Application app;
    /**
     * Timestamp of the last fake event; setUp starts it a minute in the past and foreground() adds
     * one second per event, so events stay in order and before the current time for the first
     * sixty calls.
     */
    private long time;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants the usage-stats app-op to this app's uid, so the service is not refused when it
        // queries usage events.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        time = System.currentTimeMillis() - 60_000;
        // These statics keep their values from test to test, so each test resets them before the
        // service starts.
        LockerTask.lastPackage = LockerTask.lockedPackage = null;
        AppState.unlocked = false;
    }

    /** The system reports pkg's activity as brought to the front. */
    private void foreground(String pkg) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Each event lands 1000 ms after the previous one, so the newest event is always the one
        // just added.
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setTimeStamp(time += 1000).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
    }

    /**
     * startCommand(0, 1) passes no flags and start id 1; the 1500 ms idle lets the service's
     * start-up work run before the test goes on.
     */
    private ServiceController<CLTS_LockerService> startService() {
        ServiceController<CLTS_LockerService> service = Robolectric.buildService(CLTS_LockerService.class).create().startCommand(0, 1);
        idle(1500);
        return service;
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lockedAppInFrontOpensTheLockScreenUntilUnlocked() {
        prefs().lockPackage("com.test.chat", null, null, false);
        prefs().setLockType(0);
        startService();
        // Drops whatever activity start-up queued, so the next read sees only what the foreground
        // event causes.
        nextActivity();

        foreground("com.test.chat");
        idle(LockerTask.INTERVAL);
        Intent lock = nextActivity();
        assertEquals(CLTS_AppPatternLockActivity.class.getName(), lock.getComponent().getClassName());
        // The service starts the lock screen from a non-activity context, which Android allows
        // only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // GET_PACKAGEID tells the lock screen which app it guards.
        assertEquals("com.test.chat", lock.getStringExtra("GET_PACKAGEID"));

        // The lock screen is in front, the user unlocks, the app comes back: no new lock screen.
        foreground(app.getPackageName());
        // The own package in front stands for the lock screen itself; AppState.unlocked is set
        // afterwards, as a successful unlock would set it.
        idle(LockerTask.INTERVAL);
        AppState.unlocked = true;
        foreground("com.test.chat");
        idle(LockerTask.INTERVAL);
        // With unlocked set and only the lock screen in between, Chat's return starts nothing.
        assertNull(nextActivity());

        // Home, then the app again: it locks again.
        foreground("com.android.launcher");
        idle(LockerTask.INTERVAL);
        foreground("com.test.chat");
        idle(LockerTask.INTERVAL);
        assertEquals("com.test.chat", nextActivity().getStringExtra("GET_PACKAGEID"));
    }

    @Test
    public void lockRulesAndLockScreenChoice() {
        AppLockPrefs prefs = prefs();
        prefs.lockPackage("com.test.chat", null, null, false);
        startService();
        nextActivity();

        foreground("com.test.free");
        idle(LockerTask.INTERVAL);
        // An app with no entry starts nothing.
        assertNull(nextActivity());

        // Settings app locks with the settings lock on; no LOCK_TYPE picks PIN.
        foreground("com.android.settings");
        idle(LockerTask.INTERVAL);
        assertEquals(CLTS_AppPinLockActivity.class.getName(), nextActivity().getComponent().getClassName());

        prefs.setSettingEnabled(false);
        // Another app goes in front first so that the settings app arrives as a new foreground app
        // rather than the same package again.
        foreground("com.test.free");
        idle(LockerTask.INTERVAL);
        foreground("com.android.settings");
        idle(LockerTask.INTERVAL);
        assertNull(nextActivity());

        // APPLOCK_ENABLE false turns locking off as a whole: even the locked Chat starts nothing.
        prefs.editor.putBoolean("APPLOCK_ENABLE", false).commit();
        foreground("com.test.chat");
        idle(LockerTask.INTERVAL);
        assertNull(nextActivity());

        prefs.editor.putBoolean("APPLOCK_ENABLE", true).commit();
        // lockIntent is called directly with an arbitrary package: theme 1 with no lock type gives
        // the colour PIN screen, and lock type 0 with theme 2 gives the custom pattern screen.
        prefs.setThemeNo(1);
        assertEquals(CLTS_AppColorPinLockActivity.class.getName(),
                LockerTask.lockIntent(app, prefs, "x").getComponent().getClassName());
        prefs.setLockType(0);
        prefs.setThemeNo(2);
        assertEquals(CLTS_AppCustomPatternLockActivity.class.getName(),
                LockerTask.lockIntent(app, prefs, "x").getComponent().getClassName());
    }

    @Test
    public void notificationOpensTheLauncherEntryThatIsEnabled() throws Exception {
        CLTS_LockerService service = startService().get();
        // The Alarm disguise is chosen while the service runs.
        CLTS_FakeIconActivity icons = Robolectric.buildActivity(CLTS_FakeIconActivity.class).setup().get();
        SettingsFakeIconTest.choose(icons.findViewById(R.id.recyclerview), 1);
        nextActivity();
        // Sending the PendingIntent records the started activity on the shadow app, which the next
        // line reads.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        Intent tap = nextActivity();
        // resolveActivity shows which component the tap would open.
        assertEquals(CLTS_AlarmIcon.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void expiredIntruderPhotosAreDeleted() throws Exception {
        // Photos older than 7 days are due for deletion.
        prefs().editor.putInt("AUTO_DELETE_DAY", 7).commit();
        File wrong = new File(app.getExternalFilesDir(".AppLocker/.Intruder"), ".wrong");
        wrong.mkdirs();
        File old = new File(wrong, "a_IMG_1.jpg");
        File recent = new File(wrong, "a_IMG_2.jpg");
        old.createNewFile();
        recent.createNewFile();
        // Backdated 10 days, past the 7-day limit; the other file keeps the current time.
        old.setLastModified(System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000);
        // The cleanup has run by the time startService returns.
        startService();
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void photoAgeCountsCalendarDaysAcrossTheClockChange() {
        // The default zone is JVM-wide, so it is restored in finally for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The span covers the spring clock change in that zone and lasts 167 hours; dividing
            // milliseconds by 24 hours would truncate to 6, while 7 calendar days are expected.
            assertEquals(7, new CLTS_LockerService().daysBetween("27-03-2025", "03-04-2025"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void uninstallScreenOnTopOpensTheLockAndTheWatcherEnds() throws Exception {
        // The shadow reports one running task whose top activity is the package installer's
        // uninstall screen.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Throwable[] crash = new Throwable[1];
        Thread watcher = new CLTS_AppUninstallReceiver().new UninstallWatcher(app);
        // An exception on the watcher thread would not fail the test by itself, so it is caught
        // and asserted on the test thread.
        watcher.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        watcher.start();
        // The 5-second cap keeps a watcher that never stops from hanging the test; isAlive then
        // reports it.
        watcher.join(5000);
        assertNull(crash[0]);
        assertFalse(watcher.isAlive());
        // Seeing the uninstall screen on top, the watcher starts the pattern lock screen.
        assertEquals(CLTS_AppPatternLockActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void serviceRestartsAndItsReceiversAct() {
        // BOOT_COMPLETED alone starts the locker service through its receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertEquals(CLTS_LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        prefs().lockPackage("com.test.chat", null, null, false);
        ServiceController<CLTS_LockerService> service = startService();

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        // charging is a static flag that the power receiver sets and clears.
        assertTrue(CLTS_PlugInControlReceiver.charging);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(0);
        assertFalse(CLTS_PlugInControlReceiver.charging);

        // The app was unlocked and stays in front: screen off locks it again.
        foreground("com.test.chat");
        idle(LockerTask.INTERVAL);
        // Drops the lock screen started for Chat so that the screen-off result is read on its own.
        nextActivity();
        AppState.unlocked = true;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(LockerTask.INTERVAL);
        assertEquals("com.test.chat", nextActivity().getStringExtra("GET_PACKAGEID"));

        // Home pressed, then the same app straight back: it locks again.
        AppState.unlocked = true;
        // A homekey reason on ACTION_CLOSE_SYSTEM_DIALOGS counts as leaving the app even though no
        // other app came to the front.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        foreground("com.test.chat");
        idle(LockerTask.INTERVAL);
        assertEquals("com.test.chat", nextActivity().getStringExtra("GET_PACKAGEID"));

        // Earlier starts are cleared so the only service found after destroy is the restart.
        shadowOf(app).clearStartedServices();
        service.destroy();
        idle(0);
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(CLTS_LockerService.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void newAppAlertLocksTheNewAppAndRemovedAppsAreDropped() {
        install("com.test.fresh", "Fresh");
        startService();
        // Clears the service's own start so that the next started service is the alert.
        shadowOf(app).clearStartedServices();

        // The receiver reads the package from the package: URI.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.fresh")));
        idle(0);
        Intent alert = shadowOf(app).getNextStartedService();
        assertEquals(CLTS_ServiceNewInstalledApp.class.getName(), alert.getComponent().getClassName());

        // The alert is built with the broadcast's intent, so it knows the new package.
        ServiceController<CLTS_ServiceNewInstalledApp> later = Robolectric.buildService(CLTS_ServiceNewInstalledApp.class, alert).create().startCommand(0, 1);
        later.get().overlayView.findViewById(R.id.tvLater).performClick();
        // Later closes the alert without locking.
        assertTrue(shadowOf(later.get()).isStoppedBySelf());
        assertFalse(prefs().isPackageLocked("com.test.fresh"));

        ServiceController<CLTS_ServiceNewInstalledApp> lock = Robolectric.buildService(CLTS_ServiceNewInstalledApp.class, alert).create().startCommand(0, 1);
        lock.get().overlayView.findViewById(R.id.tvLockApp).performClick();
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertTrue(prefs().isPackageLocked("com.test.fresh"));
        // Locking from the alert adds exactly one entry.
        assertEquals(1, prefs().getLockedPackages().size());

        // An update removes and adds the app again: it stays locked.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.fresh")).putExtra(Intent.EXTRA_REPLACING, true));
        idle(0);
        // EXTRA_REPLACING true marks the removal as part of an update, so the entry is kept.
        assertTrue(prefs().isPackageLocked("com.test.fresh"));
        assertEquals(1, prefs().getLockedPackages().size());

        // A plain removal drops the entry.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.fresh")));
        idle(0);
        assertFalse(prefs().isPackageLocked("com.test.fresh"));
        assertTrue(prefs().getLockedPackages().isEmpty());

        // With the alert off nothing opens.
        prefs().editor.putBoolean("NEW_APP_ALERT_ENABLE", false).commit();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.fresh")));
        idle(0);
        // getNextStartedService returns null when nothing was started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
