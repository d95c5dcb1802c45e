package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import androidx.startup.InitializationProvider;

import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (not a test): runs the app from its launcher under Robolectric and prints each
 * screen it opens until one waits for the user.
 * mvn -q -B test -Dtest=StartRun                      first run: ends on the permission screen
 * mvn -q -B test -Dtest=StartRun -Dstart.grant=true   permissions granted: first-time pattern set-up
 * mvn -q -B test -Dtest=StartRun -Dstart.pin=1234     lock set up with that PIN: lock screen, PIN typed, home
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android starts the manifest's providers with the process; Robolectric leaves them to the caller.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        String pin = System.getProperty("start.pin");
        boolean grant = pin != null || Boolean.getBoolean("start.grant");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                grant ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
        if (pin != null) {
            app.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE).edit().putBoolean("PRE_SETUP", true)
                    .putInt("LOCK_TYPE", 1).putString("PIN_CODE", pin).putBoolean("ISSET_RECOVERY_CODE", true).commit();
        }
        System.out.println("application: " + app.getClass().getName());
        Activity screen = Robolectric.buildActivity(X_LaunchActivity.class).setup().get();
        print(screen);
        boolean typed = false;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && pin != null && !typed && screen.findViewById(R.id.num0) != null) {
                System.out.println("  typing PIN " + pin);
                for (char c : pin.toCharArray()) {
                    screen.findViewById(screen.getResources().getIdentifier("num" + c, "id", app.getPackageName())).performClick();
                }
                typed = true;
                continue;
            }
            if (next == null || next.getComponent() == null) {
                System.out.println("waits for the user on " + screen.getClass().getSimpleName());
                return;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
    }
}
