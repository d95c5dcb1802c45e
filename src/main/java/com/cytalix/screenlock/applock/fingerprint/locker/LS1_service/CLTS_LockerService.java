/*
 * Runs the app-lock work as a foreground service. It shows an ongoing notification and schedules a
 * LockerTask on the main thread 1.5 seconds after creation. It also registers a SystemEventWatcher
 * receiver and, on the first start request only, six broadcast receivers for package, screen, boot
 * and power events. onDestroy removes all of these and sends a "restartservice" broadcast to the
 * restart receiver. daysBetween and toDayFormat help deleteExpiredFiles, which prunes the intruder
 * photo folders using the auto-delete period held in lockManager.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_AppInstallReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_BootCompleteReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_BroadCastSystem;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_PlugInControlReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_RestartBroadcastReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.core.app.NotificationCompat;

import support.LockerTask;
import support.SystemEventWatcher;
import support.WatcherCallback;

import app.applock.core.LockerStorage;
import app.applock.core.AppLockPrefs;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import receivers.ScreenStateReceiver;

public class CLTS_LockerService extends Service {

    public Context appContext;

    public AppLockPrefs lockManager;
    public CLTS_AppInstallReceiver appInstallReceiver;
    public ScreenStateReceiver screenReceiver;
    public CLTS_RestartBroadcastReceiver restartReceiver;
    public CLTS_BroadCastSystem systemBroadcastReceiver;
    public CLTS_PlugInControlReceiver plugInReceiver;
    public CLTS_BootCompleteReceiver screenOnOffReceiver;

    public static Boolean isRunning = Boolean.FALSE;
    public static Runnable lockerTask;
    public Handler handler = null;
    private boolean receiversRegistered = false;
    private SystemEventWatcher watcher;

    /**
     * The receivers are built once per service instance, so onStartCommand registers the same
     * objects that onDestroy later unregisters.
     */
    public CLTS_LockerService() {
        this.appContext = this;
        this.handler = null;
        this.appInstallReceiver = new CLTS_AppInstallReceiver();
        this.screenReceiver = new ScreenStateReceiver();
        this.restartReceiver = new CLTS_RestartBroadcastReceiver();
        this.systemBroadcastReceiver = new CLTS_BroadCastSystem();
        this.plugInReceiver = new CLTS_PlugInControlReceiver();
        this.screenOnOffReceiver = new CLTS_BootCompleteReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        String CHANNEL_ID = "";
        // Channels exist only from Android O on. Below that CHANNEL_ID stays empty and the compat
        // builder ignores it. The channel is built with IMPORTANCE_HIGH but lowered to
        // IMPORTANCE_NONE before creation, so it is created with IMPORTANCE_NONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = "13099";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("13099", "AppLock", NotificationManager.IMPORTANCE_HIGH);
            channel.setImportance(NotificationManager.IMPORTANCE_NONE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }
        final Intent notificationIntent = new Intent().setPackage(getPackageName());
        notificationIntent.setAction("android.intent.action.MAIN");
        notificationIntent.addCategory("android.intent.category.LAUNCHER");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags replaces the flags set by addFlags on the line above, so the intent ends up
        // with exactly these three flags.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("AppLock Running");
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setAutoCancel(false);
        builder.setOnlyAlertOnce(true);
        // The request code 13499 matches the notification id. Android 12 and later require an
        // explicit mutability flag on every PendingIntent, so FLAG_MUTABLE is set here.
        builder.setContentIntent(PendingIntent.getActivity(this, 13499, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        builder.setCategory("service");
        // A service started with startForegroundService must call startForeground soon after it
        // starts, or the system stops it. That is why this call comes before the rest of the
        // setup.
        startForeground(13499, builder.build());

        X_LaunchActivity.skipLockOnResume = true;

        lockManager = new AppLockPrefs(this);
        handler = new Handler();
        // The runnable is kept in the static lockerTask so onDestroy can cancel it. Handler()
        // binds to the looper of the calling thread, which is the main thread in onCreate.
        handler.postDelayed(lockerTask = new LockerTask(this), 1500);

        watcher = new SystemEventWatcher(this);
        watcher.listener = new WatcherCallback(this);
        // The inner receiver is stored on watcher.receiver as well as registered, because
        // onDestroy needs that same reference to unregister it.
        final SystemEventWatcher.InnerReceiver receiver = watcher.receiver = watcher.new InnerReceiver();
        watcher.context.registerReceiver(receiver, watcher.filter);
    }

    /**
     * Runs on every start request; the registrations below are made only on the first one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every start request, and this flag makes the later calls return
        // at once.
        if (receiversRegistered) {
            return START_STICKY;
        }
        receiversRegistered = true;
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a "package:" data URI. A filter that declares only actions does
        // not match intents that carry data, so this scheme is required.
        intentFilter.addDataScheme("package");
        // This registration has its own try block, so a failure here still lets the screen, boot,
        // power and restart receivers below be registered.
        try {
            registerReceiver(appInstallReceiver, intentFilter);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        final IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        screenFilter.addAction("android.intent.action.SCREEN_OFF");

        final IntentFilter screenLockFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        screenLockFilter.addAction("android.intent.action.SCREEN_OFF");
        screenLockFilter.addAction("android.intent.action.USER_PRESENT");
        screenLockFilter.addAction("android.intent.category.HOME");
        screenLockFilter.addAction("android.intent.action.BOOT_COMPLETED");

        final IntentFilter bootFilter = new IntentFilter();
        bootFilter.addAction("android.intent.action.BOOT_COMPLETED");

        final IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        powerFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");

        final IntentFilter restartFilter = new IntentFilter();
        restartFilter.addAction("android.intent.action.BOOT_COMPLETED");

        // If one call in this block throws, the calls after it are skipped.
        try {
            registerReceiver(screenReceiver, screenFilter);
            registerReceiver(screenOnOffReceiver, screenLockFilter);
            registerReceiver(systemBroadcastReceiver, bootFilter);
            registerReceiver(plugInReceiver, powerFilter);
            registerReceiver(restartReceiver, restartFilter);
        } catch (Exception e){
            e.printStackTrace();
        }

        // START_STICKY: after the system kills the service it recreates it and calls this
        // method again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is null if onCreate never got past startForeground.
        if (handler != null) {
            handler.removeCallbacks(lockerTask);
        }
        // Only the watcher's receiver is unregistered here. watcher.context is the same service
        // passed to its constructor in onCreate.
        if (watcher != null && watcher.receiver != null) {
            unregisterQuietly(watcher.context, watcher.receiver);
        }
        // The six receivers are unregistered only if onStartCommand registered them. Resetting the
        // flag keeps the state consistent with that.
        if (receiversRegistered) {
            unregisterQuietly(this, appInstallReceiver);
            unregisterQuietly(this, screenReceiver);
            unregisterQuietly(this, screenOnOffReceiver);
            unregisterQuietly(this, systemBroadcastReceiver);
            unregisterQuietly(this, plugInReceiver);
            unregisterQuietly(this, restartReceiver);
            receiversRegistered = false;
        }
        try {
            // setClass makes the broadcast explicit, so it goes straight to
            // CLTS_RestartBroadcastReceiver even if no filter matches "restartservice".
            final Intent intent = new Intent();
            intent.setAction("restartservice");
            intent.setClass(this, CLTS_RestartBroadcastReceiver.class);
            sendBroadcast(intent);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That exception is logged and swallowed here, so one failure does not stop the remaining
     * unregistrations.
     */
    private static void unregisterQuietly(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Converts a {@link Date#toString()} value into a "dd-MM-yyyy" date.
     */
    @SuppressLint({"SimpleDateFormat"})
    public String toDayFormat(final String dateString) throws ParseException {
        // The parser uses Locale.US because Date.toString writes English day and month names. The
        // zone abbreviation inside the string fixes the instant being parsed. The output formatter
        // has no zone set, so it prints the calendar date in the device's default time zone. An
        // input that does not match the pattern throws ParseException to the caller.
        final TimeZone timeZone = TimeZone.getTimeZone("UTC");
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat2.format(simpleDateFormat.parse(dateString));
    }

    /**
     * Returns whole days from fromDay to toDay, both "dd-MM-yyyy". If toDay is earlier the result
     * is negative. A parse failure returns 0.
     */
    public int daysBetween(final String fromDay, final String toDay) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long n = 0L;
        try {
            // The conversion truncates toward zero. A 47-hour span gives 1. Both dates are parsed
            // in UTC, so every calendar day spans exactly 24 hours.
            n = TimeUnit.DAYS.convert(simpleDateFormat.parse(toDay).getTime() - simpleDateFormat.parse(fromDay).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) n;
    }

    // Deletes files whose age in days has reached the configured auto-delete period.
    public static void deleteExpiredFiles(CLTS_LockerService service) throws ParseException {
        // Photos live in two subfolders, wrong and right, under the intruder folder in the app's
        // external files directory. Both folders get the same age check.
        File intruderDir = new File(service.getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder) + "");
        File wrongDir = new File(intruderDir + File.separator + LockerStorage.wrongFolder + File.separator);
        File rightDir = new File(intruderDir + File.separator + LockerStorage.rightFolder + File.separator);

        // listFiles returns null when the folder does not exist or is not a directory, so a
        // missing folder is skipped rather than treated as empty.
        File[] listFiles = wrongDir.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File wrongPhoto : listFiles) {
                if (wrongPhoto.exists()) {
                    // Each file's last-modified time goes through Date.toString and then
                    // toDayFormat, which turns it into a "dd-MM-yyyy" day. That day is compared
                    // with today's day in the same pattern.
                    String format = service.toDayFormat("" + new Date(wrongPhoto.lastModified()));
                    Date time = Calendar.getInstance().getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    // Worked example with an auto-delete period of 7: a photo last modified 7 or
                    // more calendar days ago is deleted, and one modified 6 days ago is kept. With
                    // a period of 0, every photo in the folder is deleted on each call. A failed
                    // day parse makes daysBetween return 0, so such a file is deleted only when
                    // the period is 0 or less.
                    if (service.daysBetween(format, simpleDateFormat.format(time)) >= service.lockManager.getAutoDeleteDay()) {
                        wrongPhoto.delete();
                    }
                }
            }
        }

        File[] listFiles2 = rightDir.listFiles();
        if (listFiles2 != null && listFiles2.length > 0) {
            // Same age rule as for the wrong folder, applied to the right folder.
            for (File rightPhoto : rightDir.listFiles()) {
                if (rightPhoto.exists()) {
                    String format2 = service.toDayFormat("" + new Date(rightPhoto.lastModified()));
                    Date time2 = Calendar.getInstance().getTime();
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    if (service.daysBetween(format2, simpleDateFormat2.format(time2)) >= service.lockManager.getAutoDeleteDay()) {
                        rightPhoto.delete();
                    }
                }
            }
        }
    }
}
