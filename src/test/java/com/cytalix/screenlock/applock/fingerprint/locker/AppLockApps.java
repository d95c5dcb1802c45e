package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.applock.core.AppLockPrefs;

/** Test set-up for the app-lock tests: installed launcher apps, prefs, the main looper. */
final class AppLockApps {

    private AppLockApps() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static AppLockPrefs prefs() {
        return new AppLockPrefs(context());
    }

    /** Installs a launcher app through the package-manager shadow. */
    static void install(String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = app;
        info.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(launcher, info);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = app;
        // The app itself stays installed as its manifest has it, with its activities and theme.
        if (!pkg.equals(context().getPackageName())) shadowOf(context().getPackageManager()).installPackage(packageInfo);
    }

    /** AsyncTasks run at once on the calling thread; their results are posted to the main looper. */
    static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
