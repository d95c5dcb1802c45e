/*
 * Listens for broadcasts with a "PACKAGES" string array extra and starts one watcher thread for
 * each non-null entry. Each watcher polls the top running task without pausing. When the package
 * installer's uninstall activity comes to the front, it opens CLTS_AppPatternLockActivity in a new
 * task and stops. It also stops, without launching anything, when the settings app-management
 * screen is on top. Like the other receivers, it sets X_LaunchActivity.skipLockOnResume so the
 * process resume observer does not open the lock screen.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

/**
 * this class is used for the app unistalling the entries
 */

public class CLTS_AppUninstallReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // This is set before the extra is checked, so it happens even for broadcasts that carry no
        // packages.
        X_LaunchActivity.skipLockOnResume = true;

        String[] packages = intent.getStringArrayExtra("android.intent.extra.PACKAGES");

        if (packages == null)
            return;

        for (String s : packages)
        {
            if (s == null)
                continue;

            // The test holds for every non-null s, so an array of three names starts three
            // separate watchers.
            if (s.equals(s))
            {
                new UninstallWatcher(context).start();
            }
        }
    }


    /**
     * this class is create for watch the uninstalling of the application
     */
    public class UninstallWatcher extends Thread
    {

        public boolean stopped = false;
        public ActivityManager activityManager = null;

        public Context context = null;

        public UninstallWatcher(Context c)
        {
            this.context = c;
            // The manager is fetched once here and reused on every poll in run.
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        @Override
        public void run() {

            // Each watcher is a fresh thread, so prepare runs once per thread and does not throw
            // for an existing looper.
            Looper.prepare();

            while(!stopped)
            {
                // Up to ten tasks are requested but only the first, the top task, is read. An
                // empty result retries at once, since the loop never sleeps.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
                if (tasks == null || tasks.isEmpty())
                    continue;
                ActivityManager.RunningTaskInfo ar = tasks.get(0);


                String activityName = ar.topActivity.getClassName();

                // The top activity's full class name must match exactly; any other screen keeps
                // the loop polling.
                if (activityName.equals("com.android.packageinstaller.UninstallerActivity"))
                {
                    Intent intent = new Intent(context, CLTS_AppPatternLockActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Setting stopped ends the loop, so the lock screen is launched at most once
                    // per watcher.
                    stopped = true;
                }
                else if (activityName.equals("com.android.settings.ManageApplications"))
                {
                    stopped = true;
                }
            }

            // quit runs before loop, so loop returns at once and the thread ends.
            Looper.myLooper().quit();
            Looper.loop();
        }
    }


}
