/*
 * Settings screen for the app locker, where each group of options opens in its own Dialog instead
 * of on the page. onCreate binds the page views, creates the AppLockPrefs store and
 * FingerprintManagerCompat helper, and sends every row and arrow click to onClick. onClick builds
 * the dialog for the clicked group, fills its switches from saved preferences, and then attaches
 * listener objects that are handed this activity. Some dialog views are stored on the activity
 * when their dialog opens: the static patternSwitch and passcodeSwitch, and unlockLimitView. Until
 * that dialog has been shown they are null. Leaving the screen and opening the fake icon screen
 * both wait for an AdManager interstitial callback.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;

import app.ads.AdManager;
import app.ads.AdCallback;

import app.dialog.listeners.SettingsRecoveryClickListener;
import app.dialog.listeners.PatternSwitchListener;
import app.dialog.listeners.InvisiblePatternCheckListener;
import app.dialog.listeners.PinSwitchListener;
import app.dialog.listeners.SettingsToggleListener;
import app.dialog.listeners.DeviceAdminCheckListener;
import app.dialog.listeners.LockSecurityDialogCloseListener;
import app.dialog.listeners.SuccessUnlockSwitchListener;
import app.dialog.listeners.UnsuccessUnlockSwitchListener;
import app.dialog.listeners.SoundSuccessUnlockSwitchListener;
import app.dialog.listeners.SoundUnsuccessUnlockSwitchListener;
import app.dialog.listeners.UnlockAttemptsClickListener;
import app.dialog.listeners.ThiefAlertSwitchListener;
import app.dialog.listeners.AdvancedDialogCloseListener;
import app.dialog.listeners.AppLockSwitchListener;
import app.dialog.listeners.NewAppAlertSwitchListener;
import app.dialog.listeners.VaultSwitchListener;
import app.dialog.listeners.AutoDeleteDaysClickListener;
import app.dialog.listeners.ThiefDialogCloseListener;
import app.dialog.listeners.OpenPatternSetupListener;
import app.dialog.listeners.OpenPinSetupListener;

public class CLTS_SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and assigned only when the lock security dialog opens, so it is null before that and
     * each later opening replaces it with the new dialog's switch; passcodeSwitch follows the same
     * rule.
     */
    public static SwitchCompat patternSwitch;
    public static SwitchCompat passcodeSwitch;
    /**
     * Replaced with the thief dialog's TextView each time that dialog opens; it stays null until
     * then.
     */
    public TextView unlockLimitView;
    public TextView titleView;
    public ImageView backButton;
    public LinearLayout lockRow;
    public LinearLayout theifRow;
    public LinearLayout advancedRow;
    /**
     * The arrow images and the row layouts share the lytDD/lytRoot click cases in onClick, so
     * tapping either one opens the same dialog.
     */
    public ImageView lockArrow;
    public ImageView theifArrow;
    public ImageView advancedArrow;
    public LinearLayout fakeIconRow;
    public LinearLayout autoDeleteRow;
    /**
     * Shows the auto-delete count as "N Days". It is written in onCreate and written again
     * whenever the lock security dialog opens.
     */
    public TextView autoDaysView;
    /**
     * settingSwitch and deviceAdminSwitch are page views rather than dialog views, yet the lock
     * security dialog re-syncs them and replaces their listeners.
     */
    public SwitchCompat settingSwitch;
    public SwitchCompat deviceAdminSwitch;
    public SwitchCompat fingerSwitch;

    /**
     * Both fields are assigned in onCreate before fingerSwitch.setChecked, which can fire the
     * fingerprint listener that reads them.
     */
    public AppLockPrefs settings;
    public FingerprintManagerCompat fingerprintHelper;

    /**
     * Static helper that writes the limit into whatever unlockLimitView currently holds, for
     * example 5 becomes "5 Failed Attempts". It throws NullPointerException if the thief dialog
     * has never been opened.
     */
    public static void setFailedAttemptsText(CLTS_SettingActivity settingActivity, int limit) {
        settingActivity.unlockLimitView.setText(limit + " Failed Attempts");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's resource id; the SuppressLint covers the lint check on
        // switching over resource ids.
        int id = v.getId();
        switch (id) {
            case R.id.lytAutoDelete:
                // Auto-delete dialog: the title bar is removed and the window background made
                // transparent so only the layout's own drawing shows.
                final Dialog dialog = new Dialog(this, R.style.MyDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.clts_dialog_delete_days);
                final EditText edtDays = dialog.findViewById(R.id.edtDays);
                final TextView tvSave = dialog.findViewById(R.id.tvSave);
                // Prefills the field with the saved day count as text, e.g. 7 becomes "7". Parsing
                // and saving the edited value is left to AutoDeleteDaysClickListener, which is
                // given the field and the dialog.
                edtDays.setText(new StringBuilder().append("").append(this.settings.getAutoDeleteDay()).toString());
                tvSave.setOnClickListener(new AutoDeleteDaysClickListener(this, edtDays, dialog));
                dialog.show();
                return;
            // The arrow and the row fall through to the same advanced dialog.
            case R.id.lytDDAdvacned:
            case R.id.lytRootAdvanced:
                final Dialog dialogA = new Dialog(this, R.style.AppAlertDialog);
                dialogA.setContentView(R.layout.clts_advaneddialog);
                // The back key closes the dialog, but a touch outside it does not.
                dialogA.setCancelable(true);
                dialogA.setCanceledOnTouchOutside(false);
                // The native ad containers are looked up inside the dialog, not the activity, so
                // each dialog shows its own ad.
                AdManager.getInstance(this).showNativeAds(this, dialogA.findViewById(R.id.native_container), dialogA.findViewById(R.id.native_space_img), 2);

                final SwitchCompat vaultSwitch = dialogA.findViewById(R.id.swtchVault);
                final SwitchCompat appLockSwitch = dialogA.findViewById(R.id.swtchAppLock);
                final SwitchCompat newAppSwitch = dialogA.findViewById(R.id.swtchNewAppAlert);
                final ImageView closeImg = dialogA.findViewById(R.id.colse);
                closeImg.setOnClickListener(new AdvancedDialogCloseListener(this, dialogA));

                // App lock and new app alert are read straight from preferences with a default of
                // true when never saved; vault goes through the helper.
                appLockSwitch.setChecked(settings.preferences.getBoolean("APPLOCK_ENABLE", true));
                newAppSwitch.setChecked(settings.preferences.getBoolean("NEW_APP_ALERT_ENABLE", true));
                vaultSwitch.setChecked(this.settings.isVaultEnabled());
                // Listeners are attached only after the initial setChecked calls, so filling the
                // switches from saved values does not trigger their save logic.
                appLockSwitch.setOnCheckedChangeListener(new AppLockSwitchListener(this, appLockSwitch));
                newAppSwitch.setOnCheckedChangeListener(new NewAppAlertSwitchListener(this, newAppSwitch));
                vaultSwitch.setOnCheckedChangeListener(new VaultSwitchListener(this, vaultSwitch));
                dialogA.show();
                return;
            case R.id.lytDDLock:
            case R.id.lytRootLock:
                final Dialog dialogD = new Dialog(this, R.style.AppAlertDialog);
                dialogD.setContentView(R.layout.clts_locksecuritydialog);
                dialogD.setCancelable(true);
                dialogD.setCanceledOnTouchOutside(false);
                AdManager.getInstance(this).showNativeAds(this, dialogD.findViewById(R.id.native_container), dialogD.findViewById(R.id.native_space_img), 2);

                final ImageView closeD = dialogD.findViewById(R.id.colse);
                // Publishing these switches on static fields lets PatternSwitchListener and
                // PinSwitchListener, which receive only the activity, reach both of them.
                patternSwitch = dialogD.findViewById(R.id.swtchPattern);
                passcodeSwitch = dialogD.findViewById(R.id.swtchPasscode);
                final LinearLayout changePattern = dialogD.findViewById(R.id.lytChangePattern);
                final LinearLayout changePin = dialogD.findViewById(R.id.lytChangePasscode);
                final LinearLayout changeRecoveryRow = dialogD.findViewById(R.id.lytChangeRecovery);
                final SwitchCompat invisiblePatternSwitch = dialogD.findViewById(R.id.swtchInvisiblePattern);
                // Pattern and PIN both default to off when the keys are absent.
                patternSwitch.setChecked(this.settings.preferences.getBoolean("IS_PATTERN_LOCK", false));
                closeD.setOnClickListener(new LockSecurityDialogCloseListener(this, dialogD));
                invisiblePatternSwitch.setChecked(this.settings.isInvisiblePatternEnabled());
                passcodeSwitch.setChecked(this.settings.preferences.getBoolean("IS_PIN_LOCK", false));
                // The page's day count is refreshed here as well, keeping it in step with the
                // stored value.
                int autoDeleteDay = this.settings.getAutoDeleteDay();
                autoDaysView.setText(autoDeleteDay + " Days");
                // Setting these before the new listeners are attached means the old onCreate
                // listeners can still fire if the value changed. The listeners attached below then
                // replace them, since a CompoundButton holds only one.
                settingSwitch.setChecked(this.settings.isSettingEnabled());
                deviceAdminSwitch.setChecked(this.settings.isAdminEnabled());
                changePattern.setOnClickListener(new OpenPatternSetupListener(this));
                changePin.setOnClickListener(new OpenPinSetupListener(this));
                changeRecoveryRow.setOnClickListener(new SettingsRecoveryClickListener(this));
                patternSwitch.setOnCheckedChangeListener(new PatternSwitchListener(this));
                invisiblePatternSwitch.setOnCheckedChangeListener(new InvisiblePatternCheckListener(this, invisiblePatternSwitch));
                passcodeSwitch.setOnCheckedChangeListener(new PinSwitchListener(this));
                settingSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this));
                deviceAdminSwitch.setOnCheckedChangeListener(new DeviceAdminCheckListener(this));
                dialogD.show();
                return;
            case R.id.lytDDTheif:
            case R.id.lytRootTheif:
                final Dialog dialogT = new Dialog(this, R.style.AppAlertDialog);
                dialogT.setContentView(R.layout.clts_unlockhistorydialog);
                dialogT.setCancelable(true);
                dialogT.setCanceledOnTouchOutside(false);
                AdManager.getInstance(this).showNativeAds(this, dialogT.findViewById(R.id.native_container), dialogT.findViewById(R.id.native_space_img), 2);

                final SwitchCompat successSwitch = dialogT.findViewById(R.id.swtchSuccessAttempt);
                final SwitchCompat unSuccessSwitch = dialogT.findViewById(R.id.swtchUnuccessAttempt);
                final SwitchCompat soundSuccessSwitch = dialogT.findViewById(R.id.swtchSoundSuccessAttempt);
                final SwitchCompat soundUnSuccessSwitch = dialogT.findViewById(R.id.swtchSoundUnsuccessAttempt);
                final LinearLayout unLockLimit = dialogT.findViewById(R.id.lytUnlockLimit);
                final SwitchCompat thiefSwitch = dialogT.findViewById(R.id.swtchTheif);
                // Redirecting unlockLimitView to this dialog's TextView lets setFailedAttemptsText
                // update the open dialog after UnlockAttemptsClickListener changes the limit.
                unlockLimitView = dialogT.findViewById(R.id.tvUnlockLimit);
                ImageView closeT = dialogT.findViewById(R.id.colse);
                closeT.setOnClickListener(new ThiefDialogCloseListener(this, dialogT));

                // When the thief feature is off, the four sub-switches are shown off whatever
                // their saved values are. Those saved values are not changed here.
                if (settings.isTheifEnabled()) {
                    successSwitch.setChecked(this.settings.isSuccUnlockEnabled());
                    unSuccessSwitch.setChecked(this.settings.isUnsuccUnlockEnabled());
                    soundSuccessSwitch.setChecked(this.settings.isSoundSuccUnlockEnabled());
                    soundUnSuccessSwitch.setChecked(this.settings.isSoundUnsuccUnlockEnabled());

                } else {
                    successSwitch.setChecked(false);
                    unSuccessSwitch.setChecked(false);
                    soundSuccessSwitch.setChecked(false);
                    soundUnSuccessSwitch.setChecked(false);
                }
                // Shown as a count string, e.g. a limit of 3 displays "3 Failed Attempts".
                int unlockAttemptLimit = this.settings.getUnlockAttemptLimit();
                unlockLimitView.setText(unlockAttemptLimit + " Failed Attempts");

                // The master thief switch is also set before any listener is attached, so showing
                // the dialog writes nothing.
                thiefSwitch.setChecked(this.settings.isTheifEnabled());
                successSwitch.setOnCheckedChangeListener(new SuccessUnlockSwitchListener(this, successSwitch));
                unSuccessSwitch.setOnCheckedChangeListener(new UnsuccessUnlockSwitchListener(this, unSuccessSwitch));
                soundSuccessSwitch.setOnCheckedChangeListener(new SoundSuccessUnlockSwitchListener(this, soundSuccessSwitch));
                soundUnSuccessSwitch.setOnCheckedChangeListener(new SoundUnsuccessUnlockSwitchListener(this, soundUnSuccessSwitch));
                unLockLimit.setOnClickListener(new UnlockAttemptsClickListener(this));
                thiefSwitch.setOnCheckedChangeListener(new ThiefAlertSwitchListener(this, thiefSwitch));
                dialogT.show();
                return;
            case R.id.lytFakeIcon:
                // CLTS_FakeIconActivity is started only from onComplete, so navigation waits for
                // AdManager to finish its interstitial step.
                AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CLTS_SettingActivity.this, CLTS_FakeIconActivity.class));
                    }
                }, AdManager.interstitialInterval);

                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_setting);

        // Page ads are placed before any other views are bound.
        AdManager.getInstance(this).showNativeAds(this, findViewById(R.id.native_container), findViewById(R.id.native_space_img), 1);
        AdManager.getInstance(this).showBanner(this, findViewById(R.id.banner_container));
        AdManager.getInstance(this).showGifHeader(this, findViewById(R.id.rl_anim_header));

        this.backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.title_head);
        titleView.setText("Settings");
        // The back arrow goes through onBackPressed so it takes the same interstitial-then-finish
        // path as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lockRow = (LinearLayout) findViewById(R.id.lytRootLock);
        theifRow = (LinearLayout) findViewById(R.id.lytRootTheif);
        advancedRow = (LinearLayout) findViewById(R.id.lytRootAdvanced);
        lockArrow = (ImageView) findViewById(R.id.lytDDLock);
        theifArrow = (ImageView) findViewById(R.id.lytDDTheif);
        advancedArrow = (ImageView) findViewById(R.id.lytDDAdvacned);
        fakeIconRow = (LinearLayout) findViewById(R.id.lytFakeIcon);
        autoDeleteRow = (LinearLayout) findViewById(R.id.lytAutoDelete);
        autoDaysView = (TextView) findViewById(R.id.tvAutodays);
        settingSwitch = (SwitchCompat) findViewById(R.id.swtchSetting);
        deviceAdminSwitch = (SwitchCompat) findViewById(R.id.swtchDeviceAdmin);
        fingerSwitch = (SwitchCompat) findViewById(R.id.swtchFinger);

        lockRow.setOnClickListener(this);
        theifRow.setOnClickListener(this);
        advancedRow.setOnClickListener(this);
        lockArrow.setOnClickListener(this);
        theifArrow.setOnClickListener(this);
        advancedArrow.setOnClickListener(this);
        fakeIconRow.setOnClickListener(this);
        autoDeleteRow.setOnClickListener(this);
        // The listener refers to settings and fingerprintHelper, which are assigned only later in
        // onCreate. It is safe because it runs only on a checked-state change, and the first such
        // change comes at the setChecked call after both are set.
        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Fingerprint unlock is only allowed when the hardware exists and a finger is enrolled
                if (CLTS_SettingActivity.this.fingerprintHelper.isHardwareDetected()) {
                    if (CLTS_SettingActivity.this.fingerprintHelper.hasEnrolledFingerprints()) {
                        if (isChecked) {
                            // Turning on is kept and saved only when hardware exists and at least
                            // one fingerprint is enrolled. Calling setChecked with the state the
                            // switch already has does not fire the listener again.
                            CLTS_SettingActivity.this.fingerSwitch.setChecked(true);
                            CLTS_SettingActivity.this.settings.setFingerprintEnabled(true);

                            return;
                        }
                        CLTS_SettingActivity.this.fingerSwitch.setChecked(false);
                        CLTS_SettingActivity.this.settings.setFingerprintEnabled(false);

                        return;
                    }
                    // Hardware is present but nothing is enrolled, so the switch is forced off,
                    // false is saved, and the user is told to enroll first.
                    CLTS_SettingActivity.this.fingerSwitch.setChecked(false);
                    CLTS_SettingActivity.this.settings.setFingerprintEnabled(false);
                    Toast.makeText(CLTS_SettingActivity.this, "Please First Add Fingerprint", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No fingerprint hardware: the switch is forced off and false is saved whatever
                // the user chose.
                CLTS_SettingActivity.this.fingerSwitch.setChecked(false);
                CLTS_SettingActivity.this.settings.setFingerprintEnabled(false);
                Toast.makeText(CLTS_SettingActivity.this, "Fingerprint Not Supported", Toast.LENGTH_SHORT).show();
            }
        });

        // Both must be assigned before the fingerSwitch.setChecked call below, because that call
        // can run the listener.
        this.settings = new AppLockPrefs(this);
        this.fingerprintHelper = FingerprintManagerCompat.from(this);

        // If true was saved, this fires the fingerprint listener, which checks hardware and
        // enrollment again. If either is now missing, the switch turns off and false is saved.
        this.fingerSwitch.setChecked(this.settings.isFingerprintEnabled());
        settingSwitch.setChecked(this.settings.isSettingEnabled());
        deviceAdminSwitch.setChecked(this.settings.isAdminEnabled());
        // As in the dialogs, listeners come after the initial values so the initial fill does not
        // trigger them.
        settingSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this));
        deviceAdminSwitch.setOnCheckedChangeListener(new DeviceAdminCheckListener(this));
        // Any exception while reading or formatting the day count is swallowed, leaving the
        // layout's default text in the view.
        try {
            this.autoDaysView.setText(this.settings.getAutoDeleteDay() + " Days");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the device admin activation request
        if (requestCode == 1003) {
            // Any result other than RESULT_OK, including cancel, leaves the switch off.
            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK result turns the switch on; any other result code falls through
                // to turn it off.
                Log.e("---admin", "enable");
                // This state change also reaches the DeviceAdminCheckListener.
                this.deviceAdminSwitch.setChecked(true);
                return;
            }
            Log.e("---admin", "not enable");
            this.deviceAdminSwitch.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called. The activity closes only when AdManager invokes
        // onComplete.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                // Marks the app data as changed before finishing, on every exit through this
                // callback.
                AppState.appsChanged = true;
                finish();
            }
        }, AdManager.interstitialInterval);


    }

}
