package support;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppColorPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppColorPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppCustomPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppCustomPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;

import app.ads.PermissionChecker;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;

/**
 * The locker service's periodic task: finds the app in the foreground from the usage events and
 * puts the lock screen in front of it when it is locked. Runs on the service's handler and posts
 * itself again.
 */
public class LockerTask implements Runnable {

    public static final long INTERVAL = 500L;
    public static final long CLEANUP_INTERVAL = 10 * 60 * 1000L;

    // Last foreground package seen (this app included) and the last one the lock screen was
    // opened for. Cleared on screen off and on the Home key so the app in front locks again.
    public static String lastPackage;
    public static String lockedPackage;

    public final CLTS_LockerService service;
    public long lastCleanup;

    public LockerTask(CLTS_LockerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // A newer task of a restarted service replaces this one.
        if (CLTS_LockerService.lockerTask != this) return;
        try {
            long now = System.currentTimeMillis();
            if (now - lastCleanup >= CLEANUP_INTERVAL) {
                lastCleanup = now;
                CLTS_LockerService.deleteExpiredFiles(service);
            }
            String pkg = PermissionChecker.isUsageAccessGranted(service) ? foregroundPackage(now) : null;
            if (pkg != null && !pkg.equals(lastPackage)) {
                lastPackage = pkg;
                if (!pkg.equals(service.getPackageName())) {
                    if (!pkg.equals(lockedPackage)) AppState.unlocked = Boolean.FALSE;
                    if (isLocked(pkg) && !AppState.unlocked) {
                        lockedPackage = pkg;
                        service.startActivity(lockIntent(service, service.lockManager, pkg));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        service.handler.postDelayed(this, INTERVAL);
    }

    // Package of the newest activity brought to the front in the last hour, or null.
    public String foregroundPackage(long now) {
        UsageStatsManager manager = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager.queryEvents(now - 60 * 60 * 1000L, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String pkg = null;
        long time = 0;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED && event.getTimeStamp() >= time) {
                time = event.getTimeStamp();
                pkg = event.getPackageName();
            }
        }
        return pkg;
    }

    public boolean isLocked(String pkg) {
        AppLockPrefs prefs = service.lockManager;
        if (!prefs.preferences.getBoolean("APPLOCK_ENABLE", true)) return false;
        return prefs.isPackageLocked(pkg) || ("com.android.settings".equals(pkg) && prefs.isSettingEnabled());
    }

    // LOCK_TYPE 0 picks pattern, anything else PIN; THEME_NO 1 colour, 2 custom, else plain.
    public static Intent lockIntent(Context context, AppLockPrefs prefs, String pkg) {
        int theme = prefs.getThemeNo();
        Class<?> screen;
        if (prefs.getLockType() == 0) {
            screen = theme == 1 ? CLTS_AppColorPatternLockActivity.class : theme == 2 ? CLTS_AppCustomPatternLockActivity.class : CLTS_AppPatternLockActivity.class;
        } else {
            screen = theme == 1 ? CLTS_AppColorPinLockActivity.class : theme == 2 ? CLTS_AppCustomPinLockActivity.class : CLTS_AppPinLockActivity.class;
        }
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GET_PACKAGEID", pkg);
        return intent;
    }
}
