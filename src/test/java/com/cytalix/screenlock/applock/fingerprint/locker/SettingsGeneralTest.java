/*
 * Exercises the general settings screen and the screens it leads to, checking that its two
 * switches mirror the stored preferences. The lock switch writes the preference both when its row
 * is clicked and when it is set in code. The screen rereads state on resume, so changes made on
 * the settings screen appear when general comes back. The device-admin switch depends on the
 * system's admin state and on the receiver's onEnabled and onDisabled calls, which the tests
 * invoke by hand in the order the system would.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.context;
import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.next;
import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FakeIconActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.ThemeSettingActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_DeviceAdminBroadcastReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity.CLTS_ThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The general screen, its device-admin switch, and the theme/settings chooser behind it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGeneralTest {

    @Test
    public void lockSettingSwitchIsStoredAndTheRowsOpenTheirScreens() {
        LS1_GeneralScreen general = Robolectric.buildActivity(LS1_GeneralScreen.class).setup().get();
        // On a fresh install the lock setting starts enabled.
        assertTrue(general.settingSwitch.isChecked());
        // Clicking the row flips both the stored setting and the switch.
        general.findViewById(R.id.lytLockPhone).performClick();
        assertFalse(prefs().isSettingEnabled());
        assertFalse(general.settingSwitch.isChecked());
        // Setting the switch in code also writes the preference, so the switch's change listener
        // does the saving, not only the row's click.
        general.settingSwitch.setChecked(true);
        assertTrue(prefs().isSettingEnabled());

        general.findViewById(R.id.lytFakeIcon).performClick();
        assertEquals(CLTS_FakeIconActivity.class.getName(), shadowOf(general).getNextStartedActivity().getComponent().getClassName());
        general.findViewById(R.id.lytSetting).performClick();
        // The settings row leads to a chooser with a theme button and a settings button, and each
        // opens its own screen.
        ThemeSettingActivity chooser = next(general, ThemeSettingActivity.class);

        chooser.findViewById(R.id.ivTheme).performClick();
        next(chooser, CLTS_ThemesActivity.class);
        chooser.findViewById(R.id.ivSetting).performClick();
        next(chooser, CLTS_SettingActivity.class);
    }

    @Test
    public void switchesChangedOnTheSettingsScreenShowWhenGeneralComesBack() {
        // General is paused, not destroyed, so the later resume() must pick up the changes made on
        // the other screen.
        ActivityController<LS1_GeneralScreen> general = Robolectric.buildActivity(LS1_GeneralScreen.class).setup().pause();
        CLTS_SettingActivity settings = Robolectric.buildActivity(CLTS_SettingActivity.class).setup().get();
        settings.settingSwitch.performClick();
        settings.deviceAdminSwitch.performClick();
        // The receiver's onEnabled is called directly, as the system would after the admin is
        // granted; it marks the admin as enabled in the preferences.
        new CLTS_DeviceAdminBroadcastReceiver().onEnabled(context(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        general.resume();
        // After resume, the lock switch reflects the click on the settings screen (now off), and
        // the admin switch reflects the receiver's stored state.
        assertFalse(general.get().settingSwitch.isChecked());
        assertTrue(general.get().deviceAdminSwitch.isChecked());
    }

    @Test
    public void antiUninstallAsksForDeviceAdminAndTheReceiverStoresItsState() {
        LS1_GeneralScreen general = Robolectric.buildActivity(LS1_GeneralScreen.class).setup().get();
        general.findViewById(R.id.lytAntiUninstall).performClick();
        ShadowActivity.IntentForResult request = shadowOf(general).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        // The admin request is started for a result with request code 1003 and names this app's
        // receiver as the admin component.
        assertEquals(1003, request.requestCode);
        ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(CLTS_DeviceAdminBroadcastReceiver.class.getName(), admin.getClassName());

        // The user accepts: the system makes the receiver an active admin and tells it.
        DevicePolicyManager dpm = context().getSystemService(DevicePolicyManager.class);
        // The receiver is first marked active in the shadowed policy manager; onEnabled and the OK
        // result then follow, in the order of the real flow.
        shadowOf(dpm).setActiveAdmin(admin);
        new CLTS_DeviceAdminBroadcastReceiver().onEnabled(context(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        shadowOf(general).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(prefs().isAdminEnabled());
        assertTrue(general.deviceAdminSwitch.isChecked());

        // A second click while the admin is active removes it at once and unticks the switch. The
        // stored flag clears only when onDisabled runs.
        general.findViewById(R.id.lytAntiUninstall).performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertFalse(general.deviceAdminSwitch.isChecked());
        new CLTS_DeviceAdminBroadcastReceiver().onDisabled(context(), new Intent());
        assertFalse(prefs().isAdminEnabled());
    }
}
