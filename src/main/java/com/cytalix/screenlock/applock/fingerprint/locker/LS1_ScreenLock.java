/*
 * Activity for the screen-lock settings page: two switches (screen lock and charging), a label
 * showing the current lock type, and buttons for themes, settings, battery animation and preview.
 * onCreate binds the views and stores a new AppLockPrefs in the static
 * LS1_AppLockScreen.appLockPrefs, which every other method here reads, so onCreate must run before
 * them. The lock type is kept as a string code: "0" None, "1" Time Lock, "2" Pattern Lock, "3"
 * Passcode Lock. openLockSetup shows a chooser dialog where a choice either writes the code at
 * once or, after an interstitial ad, opens a recovery or setup screen. onResume reads static flags
 * in AppUtils that other screens set, and uses them to refresh the label, switches and listeners.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.karumi.dexter.Dexter;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPatternA;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPin;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

import app.ads.PermissionChecker;
import app.ads.AdManager;
import app.ads.AdCallback;

import app.lock.listeners.PermissionErrorListener;
import app.lock.listeners.ScreenLockPermissionsListener;
import app.lock.listeners.ScreenLockToggleListener;
import app.lock.listeners.ChargingToggleListener;
import app.lock.listeners.LockTypeClickListener;
import app.lock.listeners.ThemesClickListener;
import app.lock.listeners.SettingClickListener;
import app.lock.listeners.BatteryAnimationClickListener;
import app.lock.listeners.PreviewClickListener;
import app.lock.listeners.TimeLockOkClickListener;
import app.lock.listeners.DismissDialogListener;


import util.ViewInflater;

import battery.ChargingMonitor;

public class LS1_ScreenLock extends AppCompatActivity {

    /**
     * Views are public, so any code that receives this activity can reach them; they are bound in
     * onCreate and are null before that.
     */
    public ImageView backButton;
    public TextView lockTypeText;
    public ImageView themesButton;
    public ImageView settingButton;
    public ImageView batteryButton;
    public ImageView previewButton;
    public SwitchCompat screenLockSwitch;

    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears it only while
     * it still points to this instance's view.
     */
    public static SwitchCompat chargingSwitch;
    public TextView titleText;
    /**
     * These layouts and icons are assigned only when openLockSetup builds its dialog and stay null
     * until then; resetLockTypeBackgrounds depends on them.
     */
    public LinearLayout noneLayout;
    public LinearLayout timeLayout;
    public LinearLayout patternLayout;
    public LinearLayout passcodeLayout;
    public ImageView noneIcon;
    public ImageView timeIcon;
    public ImageView patternIcon;
    public ImageView passcodeIcon;

    /**
     * Sets the title and copies the stored lock type and switch states into the views before
     * attaching the listeners, so the views match the prefs first. It needs the views bound and
     * appLockPrefs created; onCreate calls it once, and onResume calls it again when
     * AppUtils.refreshState is 1.
     */
    public final void setupClickListeners() {
        titleText.setText("Screen Lock");
        updateLockTypeText();
        updateSwitches();
        screenLockSwitch.setOnClickListener(new ScreenLockToggleListener(this));
        chargingSwitch.setOnClickListener(new ChargingToggleListener(this));
        lockTypeText.setOnClickListener(new LockTypeClickListener(this));
        themesButton.setOnClickListener(new ThemesClickListener(this));
        settingButton.setOnClickListener(new SettingClickListener(this));
        batteryButton.setOnClickListener(new BatteryAnimationClickListener(this));
        previewButton.setOnClickListener(new PreviewClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 100) {
                if (PermissionChecker.hasOverlayPermission(this)) {
                    throw null;
                }
                throw null;
            } else if (requestCode == 101) {
                if (PermissionChecker.isUsageAccessGranted(this)) {
                    throw null;
                }
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Result of setting a pattern: refresh the shown lock type
        if(requestCode == 505){
            Log.e("pol_cc", "onActivityResult: ");
            // Only a stored code of "2" refreshes the label; any other value leaves it as it was,
            // for example when pattern setup was left without saving.
            if( LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("2")){
                Log.e("pol_cc1", "onActivityResult: ");
                updateLockTypeText();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_main_screen_lock);

        // The native ad, animated header and banner are placed into their containers before the
        // permission request and view binding.
        AdManager adManager = AdManager.getInstance(this);
        adManager.showNativeAds(this,  findViewById(R.id.native_container), findViewById(R.id.native_space_img), 1);
        AdManager.getInstance(this);
        AdManager.showGifHeader(this, findViewById(R.id.rl_anim_header));
        AdManager.getInstance(this).showBanner(this, findViewById(R.id.banner_container));

        // Runtime permissions exist only from API 23, so older devices skip the request. Dexter
        // passes the result to ScreenLockPermissionsListener and any request error to
        // PermissionErrorListener, and onSameThread delivers those callbacks on the calling
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withContext(this)
                    .withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                    .withListener(new ScreenLockPermissionsListener(this))
                    .withErrorListener(new PermissionErrorListener(this))
                    .onSameThread()
                    .check();
        }

        this.titleText = findViewById(R.id.title_head);
        this.lockTypeText = findViewById(R.id.tvCurrentLockType);
        this.screenLockSwitch = findViewById(R.id.swtchEnableScreenLock);
        chargingSwitch = findViewById(R.id.swtchEnableCharging);
        this.themesButton = findViewById(R.id.btnThemes);
        this.settingButton = findViewById(R.id.btnSetting);
        this.batteryButton = findViewById(R.id.btnBatteryAnimation);
        this.previewButton = findViewById(R.id.btnPreview);
        // Replaces the shared static prefs instance with one built on this activity;
        // setupClickListeners below and every later read go through it, so this must come before
        // them.
        LS1_AppLockScreen.appLockPrefs = new AppLockPrefs(this);

        ImageView imageView = findViewById(R.id.iv_back);
        this.backButton = imageView;
        // The back icon goes through onBackPressed, so it gets the same interstitial-then-finish
        // path as the system back button.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setupClickListeners();
        try {
            // The service is started only if it is not already running, so reopening this screen
            // does not send another start request to a running service.
            if(!AppUtils.isServiceRunning(this, CLTS_LockerService.class)){
                Intent lockIntent  = new Intent(this, CLTS_LockerService.class);
                startService(lockIntent);
            }
            // The charging monitor starts only while the screen lock is enabled. On API 31 and
            // up, startForApi31 is called as well. Any exception here is printed and
            // swallowed, so onCreate still finishes.
            if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
                ChargingMonitor monitor;
                monitor = ChargingMonitor.getInstance();
                // The monitor is given the application context instead of this activity before
                // each start call.
                monitor.context = CLTS_MyApplication.appContext;
                monitor.start();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    monitor = ChargingMonitor.getInstance();
                    monitor.context = CLTS_MyApplication.appContext;
                    monitor.startForApi31();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume of this screen, whatever set it.
        X_LaunchActivity.skipLockOnResume = false;

        // Each flag below is set by another screen and reset here after use, so each refresh
        // happens once. Example: lockTypeChanged is true and the stored code is "3", so the label
        // becomes "Passcode Lock" and the flag turns false; the next resume skips this block. The
        // mapping matches updateLockTypeText.
        if (AppUtils.lockTypeChanged) {
            if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("0")) {
                this.lockTypeText.setText("None");
            } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("1")) {
                this.lockTypeText.setText("Time Lock");
            } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("3")) {
                this.lockTypeText.setText("Passcode Lock");
            } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("2")) {
                this.lockTypeText.setText("Pattern Lock");
            }
            AppUtils.lockTypeChanged = false;
        }
        if (AppUtils.switchesChanged) {
            updateSwitches();
            AppUtils.switchesChanged = false;
        }
        // refreshListenerFlag is used up either way, but listeners are attached again only when
        // refreshState is 1; refreshState then goes back to -1 in both cases.
        if (AppUtils.refreshListenerFlag) {
            if (AppUtils.refreshState == 1) {
                setupClickListeners();
            }
            AppUtils.refreshListenerFlag = false;
            AppUtils.refreshState = -1;
        }
    }

    /**
     * Builds a non-cancelable dialog with four lock-type rows, highlights the stored type, and
     * wires each row. Every row dismisses the dialog; some then write the code directly, and
     * others show an interstitial and open another screen.
     */
    public void openLockSetup() {
        x7.d_2 dialog = new x7.d_2(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView( R.layout.clts_dialog_changescreenlocktype);
        AdManager.getInstance(this).showBanner(this, dialog.findViewById(R.id.banner_container));

        this.noneLayout =   dialog.findViewById(R.id.lytNoneLock);
        this.timeLayout =   dialog.findViewById(R.id.lytTimeLock);
        this.patternLayout =  dialog.findViewById(R.id.lytPatternLock);
        this.passcodeLayout =  dialog.findViewById(R.id.lytPasscodeLock);

        this.noneIcon =  dialog.findViewById(R.id.tvNone);
        this.timeIcon =  dialog.findViewById(R.id.ivTime);
        this.patternIcon = dialog.findViewById(R.id.ivPattern);
        this.passcodeIcon =  dialog.findViewById(R.id.ivPasscode);
        ImageView closeButton =  dialog.findViewById(R.id.tvClose);

        // Backgrounds are reset before the matching icon is switched to its selected image; for a
        // code outside "0" to "3", no icon is changed and the backgrounds keep their layout
        // values.
        if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("0")) {
            resetLockTypeBackgrounds();
            this.noneIcon.setImageResource(R.drawable.ic_locktype_1_selected);
        } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("1")) {
            resetLockTypeBackgrounds();
            this.timeIcon.setImageResource(R.drawable.ic_locktype_2_selected);
        } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("2")) {
            resetLockTypeBackgrounds();
            this.patternIcon.setImageResource(R.drawable.ic_locktype_3_selected);
        } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("3")) {
            resetLockTypeBackgrounds();
            this.passcodeIcon.setImageResource(R.drawable.ic_locktype_4_selected);
        }
        // Final copy so the anonymous click listeners below can dismiss the dialog.
        final x7.d_2 themedDialog = dialog;

        noneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLockPrefs prefs = LS1_AppLockScreen.appLockPrefs;
                // None is saved at once, with no recovery-code check. commit writes synchronously,
                // so updateLockTypeText below already reads "0".
                prefs.editor.putString("SET_SCREENLOCK_TYPE", "0");
                prefs.editor.commit();
                // lockTypeChanged is raised only the first time None is picked, tracked by the
                // LOCKSCREEN_ETFIRSTNONE boolean; later picks depend on the direct
                // updateLockTypeText call.
                if (!LS1_AppLockScreen.appLockPrefs.preferences.getBoolean("LOCKSCREEN_ETFIRSTNONE", false)) {
                    AppUtils.lockTypeChanged = true;
                    AppLockPrefs firstNonePrefs = LS1_AppLockScreen.appLockPrefs;
                    firstNonePrefs.editor.putBoolean("LOCKSCREEN_ETFIRSTNONE", true);
                    firstNonePrefs.editor.commit();
                }
                Toast.makeText(LS1_ScreenLock.this, "Screen Lock Type Changed", Toast.LENGTH_SHORT).show();
                themedDialog.dismiss();

                updateLockTypeText();
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Time Lock needs a recovery code first. With one set, an explanation dialog is
                // shown and this branch does not store the code itself; its OK listener receives
                // the dialog. Without one, recovery setup opens after the ad with recoveryLockType
                // 1, the same number as the Time Lock code.
                if (LS1_AppLockScreen.appLockPrefs.isScreenlockRecoveryCodeSet()) {
                    Dialog dialog = new Dialog(LS1_ScreenLock.this, R.style.MyDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ViewInflater.setupDialog(0, dialog.getWindow(), dialog, false, R.layout.clts_dialog_timelock);
                    TextView time_tv1 =(dialog.findViewById(R.id.tv1));
                    TextView time_tv2 = (dialog.findViewById(R.id.tv2));
                    Button okBtn = (dialog.findViewById(R.id.btnOk));
                    ImageView closeBtn = (dialog.findViewById(R.id.tvClose));


                    // The two-argument fromHtml with a mode flag exists only from API 24; older
                    // versions use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        time_tv1.setText(Html.fromHtml("then your password is <font color='#FFAC2F'>0127</font>", Html.FROM_HTML_MODE_COMPACT));
                        time_tv2.setText(Html.fromHtml("then your password is <font color='#FFAC2F'>1527</font>", Html.FROM_HTML_MODE_COMPACT));
                    }
                    else
                    {
                        time_tv1.setText(Html.fromHtml("then your password is <font color='#FFAC2F'>0127</font>"));
                        time_tv2.setText(Html.fromHtml("then your password is <font color='#FFAC2F'>1527</font>"));
                    }
                    okBtn.setOnClickListener(new TimeLockOkClickListener(LS1_ScreenLock.this,dialog));
                    closeBtn.setOnClickListener(new DismissDialogListener(LS1_ScreenLock.this, dialog));
                    dialog.show();
                } else {
                    AdManager.getInstance(LS1_ScreenLock.this).showInterstitialIn(LS1_ScreenLock.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            AppUtils.recoveryLockType = 1;
                            Intent recoveryScreenIntent = new Intent(LS1_ScreenLock.this, CLTS_SetSLockRecovery.class);
                            startActivity(recoveryScreenIntent);
                        }
                    }, AdManager.interstitialInterval);
                }
                // The chooser is dismissed right away in both branches, while the ad and the next
                // screen continue on their own.
                themedDialog.dismiss();
            }
        });

        patternLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Three outcomes: no recovery code opens recovery setup with recoveryLockType 2; a
                // recovery code and a saved pattern store "2" at once; a recovery code without a
                // pattern opens pattern setup with request code 505, whose result onActivityResult
                // handles.
                if (LS1_AppLockScreen.appLockPrefs.isScreenlockRecoveryCodeSet()) {

                    if (LS1_AppLockScreen.appLockPrefs.isScreenlockSetPattern()) {
                        AppLockPrefs prefs = LS1_AppLockScreen.appLockPrefs;
                        prefs.editor.putString("SET_SCREENLOCK_TYPE", "2");
                        prefs.editor.commit();
                        updateLockTypeText();
                        Toast.makeText(LS1_ScreenLock.this, "Screen Lock Type Changed", Toast.LENGTH_SHORT).show();
                    } else {
                        AdManager.getInstance(LS1_ScreenLock.this).showInterstitialIn(LS1_ScreenLock.this, new AdCallback() {
                            @Override
                            public void onComplete() {
                                Intent patternSetupIntent = new Intent(LS1_ScreenLock.this, CLTS_SetSLockPatternA.class);
                                startActivityForResult(patternSetupIntent, 505);
                            }
                        }, AdManager.interstitialInterval);
                    }

                } else {
                    AdManager.getInstance(LS1_ScreenLock.this).showInterstitialIn(LS1_ScreenLock.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            AppUtils.recoveryLockType = 2;
                            Intent recoveryScreenIntent = new Intent(LS1_ScreenLock.this, CLTS_SetSLockRecovery.class);
                            startActivity(recoveryScreenIntent);
                        }
                    }, AdManager.interstitialInterval);
                }
                themedDialog.dismiss();

                // In the branches that open another screen, the stored code has not changed yet,
                // so this call leaves the label as it was; the change shows later through
                // onActivityResult or the onResume flags.
                updateLockTypeText();
            }
        });
        passcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same three-way choice as the pattern row, using the PIN check and code "3". PIN
                // setup is started without a request code, so its result is not routed to
                // onActivityResult and the label depends on the onResume flags or the call below.
                if (LS1_AppLockScreen.appLockPrefs.isScreenlockRecoveryCodeSet()) {

                    if (LS1_AppLockScreen.appLockPrefs.isScreenlockSetPin()) {
                        AppLockPrefs prefs = LS1_AppLockScreen.appLockPrefs;
                        prefs.editor.putString("SET_SCREENLOCK_TYPE", "3");
                        prefs.editor.commit();
                        Toast.makeText(LS1_ScreenLock.this, "Screen Lock Type Changed", Toast.LENGTH_SHORT).show();
                    } else {
                        AdManager.getInstance(LS1_ScreenLock.this).showInterstitialIn(LS1_ScreenLock.this, new AdCallback() {
                            @Override
                            public void onComplete() {
                                Intent pinSetupIntent = new Intent(LS1_ScreenLock.this, CLTS_SetSLockPin.class);
                                startActivity(pinSetupIntent);
                            }
                        }, AdManager.interstitialInterval);
                    }
                } else {
                    AdManager.getInstance(LS1_ScreenLock.this).showInterstitialIn(LS1_ScreenLock.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            // 3 tells the recovery screen that Passcode Lock was requested,
                            // matching the stored code for that type.
                            AppUtils.recoveryLockType = 3;
                            Intent recoveryScreenIntent = new Intent(LS1_ScreenLock.this, CLTS_SetSLockRecovery.class);
                            startActivity(recoveryScreenIntent);
                        }
                    }, AdManager.interstitialInterval);
                }
                themedDialog.dismiss();
                // In the branch that stored "3" directly, this call is what updates the label,
                // since that branch does not refresh it itself.
                updateLockTypeText();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing changes no pref; the label is refreshed only so it matches what is
                // stored.
                themedDialog.dismiss();

                updateLockTypeText();
            }
        });
        dialog.show();
    }

    /**
     * Sets all four chooser rows to white; it works only after openLockSetup has assigned the
     * layouts, otherwise the fields are null.
     */
    public final void resetLockTypeBackgrounds() {
        this.noneLayout.setBackgroundColor(getResources().getColor(R.color.white));
        this.timeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        this.patternLayout.setBackgroundColor(getResources().getColor(R.color.white));
        this.passcodeLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Maps the stored code to label text, for example "2" becomes "Pattern Lock". Any other value
     * leaves the current text in place. This reads the shared prefs, so onCreate must have created
     * them.
     */
    public final void updateLockTypeText() {
        if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("0")) {
            this.lockTypeText.setText("None");
        } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("1")) {
            this.lockTypeText.setText("Time Lock");
        } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("3")) {
            this.lockTypeText.setText("Passcode Lock");
        } else if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("2")) {
            Log.e("pol_cc2", "onActivityResult: ");
            this.lockTypeText.setText("Pattern Lock");
        }
    }

    /**
     * Copies both stored booleans into the switches. setChecked does not fire the OnClickListeners
     * attached in setupClickListeners, so syncing does not run the toggle listeners.
     */
    public final void updateSwitches() {
        if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
            this.screenLockSwitch.setChecked(true);
        } else {
            this.screenLockSwitch.setChecked(false);
        }
        if (LS1_AppLockScreen.appLockPrefs.isLockscreenCharingEnabled()) {
            chargingSwitch.setChecked(true);
        } else {
            chargingSwitch.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        // The static switch is released only when it is still this instance's view, so a newer
        // instance that has already rebound it keeps its switch and listener.
        if (chargingSwitch != null && chargingSwitch == findViewById(R.id.swtchEnableCharging)) {
            chargingSwitch.setOnClickListener(null);
            chargingSwitch = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once: finish is called only from the ad callback's onComplete.
        AdManager.getInstance(LS1_ScreenLock.this).showInterstitialBack(LS1_ScreenLock.this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }

}
