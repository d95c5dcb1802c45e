/*
 * Drives first-time setup of the app's own lock. The user draws a pattern or types a PIN twice,
 * can move between the pattern and PIN setup screens, and then saves a recovery code. After each
 * step the test reads the stored results back from the shared preferences of OwnLockInput.prefs.
 * Two tests enter through OwnLockInput.openFromStart, which asserts that the start router sends
 * empty preferences to the pattern setup screen. The after-method resets a static flag of the
 * start router, because the recovery screen's next screen depends on whether setup began there.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimeLockPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimePatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** First-time pattern / PIN setup and the recovery code. */
@RunWith(RobolectricTestRunner.class)
public class OwnLockSetupTest {

    @After
    public void setupEnds() {
        // Static fields keep their values from one test to the next, so the flag is cleared to
        // keep a test from changing where the next one's recovery screen goes.
        CLTS_Init_StartActivity.startedFirstSetup = false;
    }

    @Test
    public void patternSetupStoresPatternAfterConfirmAndOpensRecoveryCode() {
        // With no stored setup, the start router must start the pattern setup screen.
        CLTS_FirstTimePatternActivity activity = OwnLockInput.openFromStart(CLTS_FirstTimePatternActivity.class);
        TextView error = activity.findViewById(R.id.tvError);

        // Cells are numbered row*3+column, so 0, 3, 4, 7 are top-left, middle-left, centre and
        // bottom-middle.
        OwnLockInput.draw(activity.findViewById(R.id.patternLockView), 0, 3, 4, 7);
        assertEquals("Confirm pattern", error.getText().toString());
        OwnLockInput.draw(activity.findViewById(R.id.patternLockView), 0, 3, 4, 8);
        // The second drawing ends on cell 8 instead of 7. That is a mismatch, so the error shows
        // and no pattern is stored.
        assertEquals("Wrong pattern try again!", error.getText().toString());
        assertFalse(OwnLockInput.prefs().contains("PATTREN_CODE"));
        // The first drawing is kept: drawing it again confirms.
        OwnLockInput.draw(activity.findViewById(R.id.patternLockView), 0, 3, 4, 7);

        SharedPreferences prefs = OwnLockInput.prefs();
        // The pattern is stored as its cell digits joined together: 0, 3, 4, 7 gives "0347", with
        // length 4 and LOCK_TYPE 0 for a pattern.
        assertEquals("0347", prefs.getString("PATTREN_CODE", ""));
        assertEquals(4, prefs.getInt("PATTREN_LENGTH", 0));
        assertEquals(0, prefs.getInt("LOCK_TYPE", -1));
        assertTrue(prefs.getBoolean("IS_PATTERN_LOCK", false));
        assertEquals(CLTS_SetRecoveryCodeActvity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinSetupSwitchesWithPatternSetupAndStoresConfirmedPin() {
        // Built directly, not through the router, because only the link to the PIN screen is under
        // test.
        CLTS_FirstTimePatternActivity pattern = Robolectric.buildActivity(CLTS_FirstTimePatternActivity.class).setup().get();
        pattern.findViewById(R.id.tvGoPasscode).performClick();
        Intent toPin = shadowOf(pattern).getNextStartedActivity();
        assertEquals(CLTS_FirstTimeLockPinActivity.class.getName(), toPin.getComponent().getClassName());

        // The PIN screen is built from the intent the pattern screen sent, so it gets whatever
        // extras that screen passed.
        CLTS_FirstTimeLockPinActivity pin = Robolectric.buildActivity(CLTS_FirstTimeLockPinActivity.class, toPin).setup().get();
        TextView error = pin.findViewById(R.id.tvError);
        // OwnLockInput.type taps one key per digit and runs the looper after each tap. The fourth
        // digit finishes an entry, with no confirm key.
        OwnLockInput.type(pin, "2580");
        assertEquals("Confirm passcode", error.getText().toString());
        OwnLockInput.type(pin, "2581");
        assertEquals("Wrong passcode try again!", error.getText().toString());
        OwnLockInput.type(pin, "2580");

        SharedPreferences prefs = OwnLockInput.prefs();
        // The PIN is stored confirmed as typed, with length 4. LOCK_TYPE 1 marks a PIN, against 0
        // for a pattern.
        assertEquals("2580", prefs.getString("PIN_CODE", ""));
        assertEquals(4, prefs.getInt("PIN_LENGTH", 0));
        assertEquals(1, prefs.getInt("LOCK_TYPE", -1));
        assertTrue(prefs.getBoolean("IS_PIN_LOCK", false));
        assertEquals(CLTS_SetRecoveryCodeActvity.class.getName(),
                shadowOf(pin).getNextStartedActivity().getComponent().getClassName());

        // A fresh PIN screen without an intent checks the link back to pattern setup.
        CLTS_FirstTimeLockPinActivity again = Robolectric.buildActivity(CLTS_FirstTimeLockPinActivity.class).setup().get();
        again.findViewById(R.id.tvGoPattern).performClick();
        assertEquals(CLTS_FirstTimePatternActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recoveryCodeIsStoredAndGoesHomeWhenSetupBeganAtTheStartRouter() {
        // Only the trip through the start router matters here; the pattern screen it returns is
        // not used.
        OwnLockInput.openFromStart(CLTS_FirstTimePatternActivity.class);
        CLTS_SetRecoveryCodeActvity activity = Robolectric.buildActivity(CLTS_SetRecoveryCodeActvity.class).setup().get();

        // Saving with an empty field shows a toast and leaves PRE_SETUP unset.
        activity.findViewById(R.id.tvSave).performClick();
        OwnLockInput.idle(3000);
        assertEquals("Enter Recovery Code", ShadowToast.getTextOfLatestToast());
        assertFalse(OwnLockInput.prefs().getBoolean("PRE_SETUP", false));

        ((EditText) activity.findViewById(R.id.edtCode)).setText(" blue42 ");
        // The padded text " blue42 " must be stored trimmed.
        activity.findViewById(R.id.tvSave).performClick();
        OwnLockInput.idle(3000);

        SharedPreferences prefs = OwnLockInput.prefs();
        assertEquals("blue42", prefs.getString("RECOVERY_CODE", ""));
        assertTrue(prefs.getBoolean("ISSET_RECOVERY_CODE", false));
        assertTrue(prefs.getBoolean("PRE_SETUP", false));
        // Because setup began at the start router, saving the code goes on to the home screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
