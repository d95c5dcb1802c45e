/*
 * Robolectric tests of the change-pattern and change-PIN screens, each fed the old code, then a
 * new one, then its confirmation, with the prompt text checked after every step and the stored
 * code and length checked at the end.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangePattern;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ChangePin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change pattern and change PIN (old code, new code, confirm). */
@RunWith(RobolectricTestRunner.class)
public class OwnLockChangeTest {

    @Before
    public void codesAreSet() {
        // Old pattern "0124" and old PIN "1379", each stored with its length.
        OwnLockInput.prefs().edit().putString("PATTREN_CODE", "0124").putInt("PATTREN_LENGTH", 4)
                .putString("PIN_CODE", "1379").putInt("PIN_LENGTH", 4).commit();
    }

    @Test
    public void changePatternChecksOldRefusesShortAndStoresConfirmedNew() {
        CLTS_ChangePattern activity = Robolectric.buildActivity(CLTS_ChangePattern.class).setup().get();
        View view = activity.findViewById(R.id.patternLockView);
        TextView error = activity.findViewById(R.id.tvError);

        // A wrong old pattern gives the wrong-pattern message; the right one, 0-1-2-4, moves on to
        // the new-pattern prompt.
        OwnLockInput.draw(view, 0, 1, 2, 5);
        assertEquals("Wrong pattern try again!", error.getText().toString());
        OwnLockInput.draw(view, 0, 1, 2, 4);
        assertEquals("Create a new pattern", error.getText().toString());
        // A three-node new pattern is turned down with the same wrong-pattern message and is not
        // kept.
        OwnLockInput.draw(view, 6, 7, 8);
        assertEquals("Wrong pattern try again!", error.getText().toString());
        OwnLockInput.draw(view, 6, 7, 8, 5, 2);
        assertEquals("Confirm pattern", error.getText().toString());
        OwnLockInput.draw(view, 6, 7, 8, 5, 2);

        // The confirmed nodes 6, 7, 8, 5, 2 are stored as the digit string "67852" with length 5.
        assertEquals("67852", OwnLockInput.prefs().getString("PATTREN_CODE", ""));
        assertEquals(5, OwnLockInput.prefs().getInt("PATTREN_LENGTH", 0));
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePinChecksOldAndStoresConfirmedNew() {
        CLTS_ChangePin activity = Robolectric.buildActivity(CLTS_ChangePin.class).setup().get();
        TextView error = activity.findViewById(R.id.tvError);

        // Same sequence for the PIN: wrong old, right old "1379", new "4680", then its
        // confirmation.
        OwnLockInput.type(activity, "1111");
        assertEquals("Wrong passcode try again!", error.getText().toString());
        OwnLockInput.type(activity, "1379");
        assertEquals("Create a new passcode", error.getText().toString());
        OwnLockInput.type(activity, "4680");
        assertEquals("Confirm passcode", error.getText().toString());
        OwnLockInput.type(activity, "4680");

        assertEquals("4680", OwnLockInput.prefs().getString("PIN_CODE", ""));
        assertEquals(4, OwnLockInput.prefs().getInt("PIN_LENGTH", 0));
        assertTrue(activity.isFinishing());
    }
}
