/*
 * Robolectric tests drive the app-lock settings activity the way a user would, then check what was
 * saved. Most tests open the activity with open(), click a row to bring up a dialog, and flip
 * switches or press buttons in it. They then read the stored values through prefs(), which is
 * shared with ThemesAppLockTest. Many tests finish by building a fresh activity and reopening the
 * dialog, which shows the stored values are read back into the controls. Toasts, dialogs and
 * started activities are observed through Robolectric shadows.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.context;
import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangePattern;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangePin;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangeRecoveryCode;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** The app-lock settings screen: its rows, its three dialogs and its own switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppLockTest {

    /**
     * setup() takes the activity through creation, start and resume. Each call builds a new
     * instance, so a second call reloads whatever the earlier steps stored.
     */
    static CLTS_SettingActivity open() {
        return Robolectric.buildActivity(CLTS_SettingActivity.class).setup().get();
    }

    /**
     * Returns whatever dialog was shown most recently. This assumes the row's click listener opens
     * a dialog; if it does not, an older dialog or null comes back.
     */
    static Dialog openDialog(CLTS_SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue. So repeated
     * calls report each started screen in order, and a call with nothing queued fails with a null
     * pointer.
     */
    static String started(CLTS_SettingActivity settings) {
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void autoDeleteDaysRefusesAnEmptyEntryAndShowsTheStoredDaysOnReopen() {
        CLTS_SettingActivity settings = open();
        Dialog dialog = openDialog(settings, R.id.lytAutoDelete);
        EditText days = dialog.findViewById(R.id.edtDays);
        // Before any days are saved, the field shows 7.
        assertEquals("7", days.getText().toString());
        // An empty entry must be rejected with a toast and must leave the stored count at 7.
        days.setText("");
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals("Please Enter Days", ShadowToast.getTextOfLatestToast());
        assertEquals(7, prefs().getAutoDeleteDay());

        days.setText("3");
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals(3, prefs().getAutoDeleteDay());
        // A valid save closes the dialog.
        assertFalse(dialog.isShowing());
        // A new activity shows the stored count in its row as "3 Days".
        assertEquals("3 Days", ((TextView) open().findViewById(R.id.tvAutodays)).getText().toString());
    }

    @Test
    public void advancedSwitchesAreStoredAndShownAgainWhenTheDialogReopens() {
        CLTS_SettingActivity settings = open();
        // The dialog is first opened from the root row; the reopen below goes through a different
        // row id that opens the same dialog.
        Dialog advanced = openDialog(settings, R.id.lytRootAdvanced);
        SwitchCompat appLock = advanced.findViewById(R.id.swtchAppLock);
        assertTrue(appLock.isChecked());
        appLock.setChecked(false);
        ((SwitchCompat) advanced.findViewById(R.id.swtchNewAppAlert)).setChecked(false);
        ((SwitchCompat) advanced.findViewById(R.id.swtchVault)).setChecked(false);
        // Reading with a default of true means a false result can only come from a stored false.
        assertFalse(prefs().preferences.getBoolean("APPLOCK_ENABLE", true));
        assertFalse(prefs().preferences.getBoolean("NEW_APP_ALERT_ENABLE", true));
        assertFalse(prefs().isVaultEnabled());

        Dialog again = openDialog(open(), R.id.lytDDAdvacned);
        assertFalse(((SwitchCompat) again.findViewById(R.id.swtchAppLock)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.swtchVault)).isChecked());
    }

    @Test
    public void lockDialogSwitchesTheLockTypeAndOpensTheChangeScreens() {
        // Seeds both lengths and PIN mode, so the lock dialog starts with the passcode switch on.
        prefs().editor.putInt("PATTREN_LENGTH", 4).putInt("PIN_LENGTH", 4).putBoolean("IS_PIN_LOCK", true).commit();
        CLTS_SettingActivity settings = open();
        Dialog lock = openDialog(settings, R.id.lytRootLock);
        SwitchCompat pin = lock.findViewById(R.id.swtchPasscode);
        assertTrue(pin.isChecked());
        ((SwitchCompat) lock.findViewById(R.id.swtchPattern)).setChecked(true);
        // Turning on the pattern switch sets lock type 0, turns the passcode switch off and stores
        // PIN mode as false. The two switches act as a pair where only one is on.
        assertEquals(0, prefs().getLockType());
        assertFalse(pin.isChecked());
        assertFalse(prefs().preferences.getBoolean("IS_PIN_LOCK", true));
        ((SwitchCompat) lock.findViewById(R.id.swtchInvisiblePattern)).setChecked(true);
        assertTrue(prefs().isInvisiblePatternEnabled());

        // Each row click starts one screen, and started() takes those intents in the same order.
        lock.findViewById(R.id.lytChangePattern).performClick();
        assertEquals(CLTS_ChangePattern.class.getName(), started(settings));
        lock.findViewById(R.id.lytChangePasscode).performClick();
        assertEquals(CLTS_ChangePin.class.getName(), started(settings));
        lock.findViewById(R.id.lytChangeRecovery).performClick();
        assertEquals(CLTS_ChangeRecoveryCode.class.getName(), started(settings));

        Dialog again = openDialog(open(), R.id.lytDDLock);
        assertTrue(((SwitchCompat) again.findViewById(R.id.swtchPattern)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.swtchPasscode)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.swtchInvisiblePattern)).isChecked());
    }

    @Test
    public void thiefSwitchesAndTheAttemptLimitAreStored() {
        CLTS_SettingActivity settings = open();
        Dialog thief = openDialog(settings, R.id.lytRootTheif);
        ((SwitchCompat) thief.findViewById(R.id.swtchTheif)).setChecked(true);
        ((SwitchCompat) thief.findViewById(R.id.swtchUnuccessAttempt)).setChecked(true);
        ((SwitchCompat) thief.findViewById(R.id.swtchSoundSuccessAttempt)).setChecked(true);
        // The success-attempt switch is never touched, so it stays off even though
        // sound-on-success is on.
        assertTrue(prefs().isTheifEnabled());
        assertTrue(prefs().isUnsuccUnlockEnabled());
        assertTrue(prefs().isSoundSuccUnlockEnabled());
        assertFalse(prefs().isSuccUnlockEnabled());

        thief.findViewById(R.id.lytUnlockLimit).performClick();
        Dialog limits = ShadowDialog.getLatestDialog();
        // Choosing the two-attempt row stores the limit, updates the label in the still-open thief
        // dialog, and closes the limits dialog.
        limits.findViewById(R.id.ll2FailAttempt).performClick();
        assertEquals(2, prefs().getUnlockAttemptLimit());
        assertEquals("2 Failed Attempts", ((TextView) thief.findViewById(R.id.tvUnlockLimit)).getText().toString());
        assertFalse(limits.isShowing());

        Dialog again = openDialog(open(), R.id.lytDDTheif);
        assertTrue(((SwitchCompat) again.findViewById(R.id.swtchTheif)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.swtchUnuccessAttempt)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.swtchSuccessAttempt)).isChecked());
        assertEquals("2 Failed Attempts", ((TextView) again.findViewById(R.id.tvUnlockLimit)).getText().toString());
    }

    @Test
    public void fingerprintIsOnlyKeptWithHardwareAndAnEnrolledFinger() {
        // The same shadowed manager is changed step by step below, so the same switch press meets
        // three device states in turn.
        FingerprintManager fingerprints = context().getSystemService(FingerprintManager.class);
        CLTS_SettingActivity settings = open();
        // With no fingerprint feature, the switch is turned back off and a toast explains why.
        settings.fingerSwitch.setChecked(true);
        assertFalse(settings.fingerSwitch.isChecked());
        assertEquals("Fingerprint Not Supported", ShadowToast.getTextOfLatestToast());

        // The hardware now counts as present but no finger is enrolled, so the setting is still
        // refused with a different toast.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setIsHardwareDetected(true);
        settings.fingerSwitch.setChecked(true);
        assertFalse(prefs().isFingerprintEnabled());
        assertEquals("Please First Add Fingerprint", ShadowToast.getTextOfLatestToast());

        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setDefaultFingerprints(1);
        // With one enrolled finger the setting is stored, and a new activity shows the switch on.
        settings.fingerSwitch.setChecked(true);
        assertTrue(prefs().isFingerprintEnabled());
        assertTrue(open().fingerSwitch.isChecked());
    }

    @Test
    public void screenSwitchesWorkBeforeTheLockDialogWasEverOpened() {
        CLTS_SettingActivity settings = open();
        // These switches sit on the activity itself and save or act without any dialog having been
        // opened first.
        settings.settingSwitch.setChecked(false);
        assertFalse(prefs().isSettingEnabled());
        settings.deviceAdminSwitch.setChecked(true);
        // Turning on device admin starts the system's add-admin screen for a result rather than
        // storing a flag.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
    }
}
