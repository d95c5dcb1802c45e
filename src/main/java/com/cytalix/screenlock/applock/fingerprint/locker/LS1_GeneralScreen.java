/*
 * Shows the general lock settings screen and keeps its switches in line with the stored
 * preferences. onCreate inflates the layout, shows ads and creates the shared preferences object
 * on LS1_AppLockScreen. It then binds the views, calls refreshSettings, and starts the locker
 * service and, when the screen lock is enabled, the charging monitor. refreshSettings loads the
 * switch states and attaches listener objects that receive this activity. Device-admin activation
 * goes out through requestDeviceAdmin with request code 1003 and comes back through
 * onActivityResult. onResume uses a pending-refresh flag kept in AppUtils statics to decide
 * whether to reload the switches.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.lock.listeners.FakeIconClickListener;
import app.lock.listeners.AntiUninstallCheckListener;
import app.lock.listeners.SwitchCheckedListener;
import app.lock.listeners.SwitchClickListener;
import app.lock.listeners.ToggleClickListener;

import battery.ChargingMonitor;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.ThemeSettingActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_DeviceAdminBroadcastReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.appcompat.app.AppCompatActivity;

public class LS1_GeneralScreen extends AppCompatActivity {
    public TextView titleHead;
    public LinearLayout settingLayout,fakeIconLayout,antiUninstallLayout,lockSettingsLayout;
    public ImageView backButton;
    public SwitchCompat settingSwitch,deviceAdminSwitch;

    /**
     * Deactivates the app's device admin and clears the switch only if the admin is active; if it
     * is already inactive, the switch is left unchanged.
     */
    public static void removeDeviceAdmin(LS1_GeneralScreen screen) {
        DevicePolicyManager dpm = (DevicePolicyManager) screen.getSystemService(DEVICE_POLICY_SERVICE);
        ComponentName compName = new ComponentName(screen, CLTS_DeviceAdminBroadcastReceiver.class);
        if (dpm.isAdminActive(compName)) {
            dpm.removeActiveAdmin(compName);
            screen.deviceAdminSwitch.setChecked(false);
        }
    }
    /**
     * Needs the view fields bound and LS1_AppLockScreen.appLockPrefs set first, or it dereferences
     * null. On the first call the listeners are attached after setChecked, so loading the initial
     * states fires none of them. On later calls from onResume the previous listeners are still
     * attached, so a changed stored value does fire them.
     */
    public final void refreshSettings() {
        titleHead.setText("General");
        settingSwitch.setChecked(LS1_AppLockScreen.appLockPrefs.isSettingEnabled());
        deviceAdminSwitch.setChecked(LS1_AppLockScreen.appLockPrefs.isAdminEnabled());
        settingSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(LS1_GeneralScreen.this));
        deviceAdminSwitch.setOnCheckedChangeListener(new AntiUninstallCheckListener(LS1_GeneralScreen.this));
        fakeIconLayout.setOnClickListener(new FakeIconClickListener(LS1_GeneralScreen.this));
        lockSettingsLayout.setOnClickListener(new ToggleClickListener(LS1_GeneralScreen.this));
        antiUninstallLayout.setOnClickListener(new SwitchClickListener(LS1_GeneralScreen.this));


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_main_general);
        AdManager.getInstance(this).showNativeAds(LS1_GeneralScreen.this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 1);
        AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.banner_container));
        AdManager.getInstance(this).showGifHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        // Replaces the shared static prefs instance each time this screen is created;
        // refreshSettings and the try block below read it, so it must be assigned before them.
        LS1_AppLockScreen.appLockPrefs = new AppLockPrefs(this);
        backButton = findViewById(R.id.iv_back);
        titleHead = findViewById(R.id.title_head);
        fakeIconLayout = findViewById(R.id.lytFakeIcon);
        lockSettingsLayout = findViewById(R.id.lytLockPhone);
        settingSwitch = findViewById(R.id.swtchSetting);
        deviceAdminSwitch = findViewById(R.id.swtchDeviceAdmin);
        antiUninstallLayout = findViewById(R.id.lytAntiUninstall);
        settingLayout = findViewById(R.id.lytSetting);
        // The theme screen opens only inside the ad callback's onComplete, so navigation waits for
        // the interstitial step to finish.
        settingLayout.setOnClickListener(view -> {
            AdManager.getInstance(LS1_GeneralScreen.this).showInterstitialIn(LS1_GeneralScreen.this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(LS1_GeneralScreen.this, ThemeSettingActivity.class));
                }
            },AdManager.interstitialInterval);
        });
        // Called after every findViewById assignment because refreshSettings uses all the bound
        // views.
        refreshSettings();


        backButton.setOnClickListener(v -> {
            onBackPressed();
        });

        // Any exception from starting the service or the monitor is printed and swallowed so the
        // screen still opens.
        try {
            // Skips starting the service when it is already running.
            if (!AppUtils.isServiceRunning(this, CLTS_LockerService.class))
                startService(new Intent(this, CLTS_LockerService.class));

            // The charging monitor runs only while the lock is enabled. On Android 12 (S) and
            // above, startForApi31 is also called.
            if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
                ChargingMonitor monitor = ChargingMonitor.getInstance();
                // The application context is set before start so the monitor does not hold this
                // activity.
                monitor.context = CLTS_MyApplication.appContext;
                monitor.start();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ChargingMonitor sdk31Monitor = ChargingMonitor.getInstance();
                    sdk31Monitor.context = CLTS_MyApplication.appContext;
                    sdk31Monitor.startForApi31();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1003, the one sent by requestDeviceAdmin, is handled. RESULT_OK checks
        // the switch and any other result, such as the user cancelling, unchecks it.
        switch (requestCode) {
            case 1003:
                try {
                    if (resultCode == RESULT_OK) {
                        deviceAdminSwitch.setChecked(true);
                    } else {
                        deviceAdminSwitch.setChecked(false);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Opens the system's add-device-admin screen for the receiver component, with an explanation
     * line; the user's choice arrives in onActivityResult as code 1003.
     */
    public static void requestDeviceAdmin(LS1_GeneralScreen screen) {
        DevicePolicyManager mDPM = (DevicePolicyManager) screen.getSystemService(DEVICE_POLICY_SERVICE);
        ComponentName mDeviceAdmin = new ComponentName(screen, CLTS_DeviceAdminBroadcastReceiver.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "To use all features activate it.");
        screen.startActivityForResult(intent, 1003);
    }

    /**
     * super is not called, so the activity finishes only when the interstitial callback completes;
     * if onComplete never runs, the screen stays open.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        },AdManager.interstitialInterval);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume of this screen.
        X_LaunchActivity.skipLockOnResume = false;
        if(AppState.fromBackground){
            AppState.fromBackground = false;
        }
        // The flag is reset and refreshState set to -1 whatever the state was, so only state 2
        // reloads the switches. For example, a pending refresh with state 1 is cleared without any
        // reload.
        if(AppUtils.pendingRefresh) {
            if (AppUtils.refreshState == 2) {
                refreshSettings();
            }
            AppUtils.pendingRefresh = false;
            AppUtils.refreshState = -1;
        }
    }


}
