/*
 * Connects each control of the screen-lock settings page to a listener object that is handed this
 * activity. There are four switches, three rows for changing the pattern, the PIN and the
 * password, and one row that starts a Dexter permission request. The switches are first set from
 * the AppLockPrefs held in prefs. proceedAfterPermissionCheck only opens CLTS_ShowSLockPass, and
 * it is public, so code outside this class can call it.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.karumi.dexter.Dexter;

import app.applock.core.AppLockPrefs;
import ui.listener.PatternOrRecoveryClickListener;
import ui.listener.PatternVisibleToggleListener;
import ui.listener.PermissionErrorListener;
import ui.listener.PinOrRecoveryClickListener;
import ui.listener.SLockSettingBackListener;
import ui.listener.SLockSettingPermissionsListener;
import ui.listener.SetNewPasswordListener;
import ui.listener.SoundToggleListener;
import ui.listener.Time24ToggleListener;
import ui.listener.VibrateToggleListener;

/**
 * Settings of the phone screen lock: sound, vibration, 24-hour clock, visible pattern; change
 * pattern or PIN (through the recovery code when none is set); the system password screen; show
 * the stored PIN / pattern after the permission check.
 */
public class CLTS_SLockSetting extends AppCompatActivity {

    public AppLockPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_slock_setting);
        // Created before any listener is attached; it is public, so the listener objects, which
        // receive this activity, can reach it.
        prefs = new AppLockPrefs(this);
        ((TextView) findViewById(R.id.title_head)).setText("Screen Lock Setting");
        findViewById(R.id.iv_back).setOnClickListener(new SLockSettingBackListener(this));

        SwitchCompat swtchSound = findViewById(R.id.swtchSound);
        SwitchCompat swtchVibrate = findViewById(R.id.swtchVibrate);
        SwitchCompat swtch24Time = findViewById(R.id.swtch24Time);
        SwitchCompat swtchPatternVisible = findViewById(R.id.swtchPatternVisible);
        // The states are set before the listeners are attached, so this first setChecked does not
        // fire them.
        swtchSound.setChecked(prefs.isSoundEnabled());
        swtchVibrate.setChecked(prefs.isVibrationEnabled());
        swtch24Time.setChecked(prefs.is24HourFormat());
        swtchPatternVisible.setChecked(prefs.isPatternVisible());
        swtchSound.setOnCheckedChangeListener(new SoundToggleListener(this));
        swtchVibrate.setOnCheckedChangeListener(new VibrateToggleListener(this));
        swtch24Time.setOnCheckedChangeListener(new Time24ToggleListener(this));
        swtchPatternVisible.setOnCheckedChangeListener(new PatternVisibleToggleListener(this));

        findViewById(R.id.lytChangePattern).setOnClickListener(new PatternOrRecoveryClickListener(this));
        findViewById(R.id.lytChangePin).setOnClickListener(new PinOrRecoveryClickListener(this));
        findViewById(R.id.lytSetNewPassword).setOnClickListener(new SetNewPasswordListener(this));
        findViewById(R.id.lytShowPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the storage and camera permissions in one request; the result goes to
                // SLockSettingPermissionsListener and request errors go to
                // PermissionErrorListener.
                Dexter.withContext(CLTS_SLockSetting.this)
                        .withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                        .withListener(new SLockSettingPermissionsListener(CLTS_SLockSetting.this))
                        .withErrorListener(new PermissionErrorListener(CLTS_SLockSetting.this))
                        .onSameThread()
                        .check();
            }
        });
    }

    /** The overlay the lock draws over other apps is granted; the other permissions may not be. */
    public void proceedAfterPermissionCheck() {
        // Only starts the screen and passes no extras.
        startActivity(new Intent(this, CLTS_ShowSLockPass.class));
    }
}
