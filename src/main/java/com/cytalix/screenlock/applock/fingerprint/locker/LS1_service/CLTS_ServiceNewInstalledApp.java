/*
 * Foreground service that puts a full-screen overlay window over other apps, showing the icon and
 * name of a newly installed package. onCreate posts the foreground notification, inflates the
 * dialog layout and adds it to the WindowManager. It then wires the close, later and lock buttons
 * to listeners that each receive this service. onStartCommand runs after onCreate, so the icon and
 * name views already exist when it fills them from the "GET_PACKAGEID" extra. onDestroy removes
 * the overlay.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.core.app.NotificationCompat;

import support.CloseClickListener;
import support.LaterClickListener;
import support.LockClickListener;

import app.applock.core.AppUtils;
import app.applock.core.AppLockPrefs;

public class CLTS_ServiceNewInstalledApp extends Service {

    public AppLockPrefs lockManager;
    public WindowManager windowManager;
    public View overlayView;
    public String packageId = "";
    public ImageView appIcon;
    public TextView appNameText;
    public FrameLayout nativeAdContainer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TAG==>>2222", "onCreate: 22222");
        X_LaunchActivity.skipLockOnResume = true;

        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = "1309";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("1309", "LOCK APP CHANNEL", NotificationManager.IMPORTANCE_HIGH);
            channel.setImportance(NotificationManager.IMPORTANCE_NONE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("AppLock Running");
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setCategory("service");
        // The notification must be posted in onCreate, because a service started with
        // startForegroundService has only a short time to call startForeground.
        startForeground(1349, builder.build());

        lockManager = new AppLockPrefs(CLTS_ServiceNewInstalledApp.this);

        overlayView = LayoutInflater.from(this).inflate(R.layout.clts_dialog_new_app_installed, null);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_NOT_FOCUSABLE keeps key input, including the keyboard, with the window behind the
        // overlay. Touches on the full-screen overlay still reach its own views.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // TYPE_APPLICATION_OVERLAY is the required overlay type from Android O on. Both types need
        // the draw-over-other-apps permission, and without it addView throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // TRANSLUCENT lets transparent parts of the dialog layout show the screen beneath.
        params.format = PixelFormat.TRANSLUCENT;
        windowManager.addView(overlayView, params);

        // These lookups depend on the ids in clts_dialog_new_app_installed. A missing id leaves
        // the view null, and the setOnClickListener calls below would then throw.
        ImageView closeImage = overlayView.findViewById(R.id.ivClose);
        appIcon = overlayView.findViewById(R.id.ivAppIcon);
        appNameText = overlayView.findViewById(R.id.tvAppName);
        TextView laterButton = overlayView.findViewById(R.id.tvLater);
        TextView lockAppButton = overlayView.findViewById(R.id.tvLockApp);
        nativeAdContainer = overlayView.findViewById(R.id.native_container);
        try {
            closeImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        closeImage.setOnClickListener(new CloseClickListener(this));
        laterButton.setOnClickListener(new LaterClickListener(this));
        lockAppButton.setOnClickListener(new LockClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing overlayView after removal means a second onDestroy call does not try to remove
        // the view again.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // After a sticky restart the intent can be null. An unknown package throws
            // NameNotFoundException. Both cases end in the catch block, and the overlay then keeps
            // the layout's default icon and text.
            packageId = intent.getStringExtra("GET_PACKAGEID");
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageId, 0);
            PackageManager packageManager = getPackageManager();
            appIcon.setImageDrawable(packageManager.getApplicationIcon(appInfo));
            appNameText.setText(packageManager.getApplicationLabel(appInfo).toString());

            Animation animation = AppUtils.animation;
            packageManager.getApplicationLabel(appInfo).toString();
            packageManager.getApplicationIcon(appInfo);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // 1 is the value of START_STICKY.
        return 1;
    }
}
