/*
 * Checks, with Robolectric, the two recovery-code screens of the app's own lock. The forget screen
 * compares the typed text with the stored code; on a match it sends the user back to pattern
 * setup. The change screen replaces the stored code. Both tests start from the finished-setup
 * state written before each test. After each tap on save they advance the main looper three
 * seconds, so delayed work and toasts run before the asserts.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangeRecoveryCode;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimePatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ForgetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password by the recovery code, and changing that code. */
@RunWith(RobolectricTestRunner.class)
public class OwnLockRecoveryTest {

    @Before
    public void setUpDone() {
        // Stores a finished setup with recovery code "blue42". The forget screen then has a code
        // to compare against, and FIRST_TIME and SET_LOCK start true, so the test can see them
        // turn false. commit() writes before the activity is built.
        OwnLockInput.prefs().edit().putString("RECOVERY_CODE", "blue42").putBoolean("ISSET_RECOVERY_CODE", true)
                .putBoolean("PRE_SETUP", true).putBoolean("FIRST_TIME", true).putBoolean("SET_LOCK", true).commit();
        X_LaunchActivity.skipLockOnResume = true; // the lock screen that led here is already open
    }

    @Test
    public void rightRecoveryCodeRestartsSetupAndWrongOneIsRefused() {
        CLTS_ForgetRecoveryCodeActvity activity = Robolectric.buildActivity(CLTS_ForgetRecoveryCodeActvity.class).setup().get();
        EditText code = activity.findViewById(R.id.edtCode);

        // "blue41" differs from the stored "blue42" only in its last character, so a near miss
        // must also be refused.
        code.setText("blue41");
        activity.findViewById(R.id.tvSave).performClick();
        OwnLockInput.idle(3000);
        assertEquals("Invalid Recovery Code", ShadowToast.getTextOfLatestToast());
        // A refused code starts no screen; getNextStartedActivity returns null when nothing was
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        code.setText("blue42");
        activity.findViewById(R.id.tvSave).performClick();
        OwnLockInput.idle(3000);
        // The right code restarts setup at the pattern screen and clears both flags that setUp
        // wrote as true.
        assertEquals(CLTS_FirstTimePatternActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(OwnLockInput.prefs().getBoolean("FIRST_TIME", true));
        assertFalse(OwnLockInput.prefs().getBoolean("SET_LOCK", true));
    }

    @Test
    public void changeRecoveryCodeStoresTheNewCode() {
        // No fixture code is needed here: the new code is stored whatever was there before.
        CLTS_ChangeRecoveryCode activity = Robolectric.buildActivity(CLTS_ChangeRecoveryCode.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtCode)).setText("green7");
        activity.findViewById(R.id.tvSave).performClick();
        OwnLockInput.idle(3000);
        // The typed "green7" replaces "blue42", and the is-set flag stays true.
        assertEquals("green7", OwnLockInput.prefs().getString("RECOVERY_CODE", ""));
        assertTrue(OwnLockInput.prefs().getBoolean("ISSET_RECOVERY_CODE", false));
        assertEquals("Recovery Code Changed", ShadowToast.getTextOfLatestToast());
        // After saving, the change screen closes itself.
        assertTrue(activity.isFinishing());
    }
}
