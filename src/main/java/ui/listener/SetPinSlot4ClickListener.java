/*
 * Click listener for CLTS_SetSLockPin that, on any click, passes the screen's binding.slot4 view
 * to appendDigit; the clicked view argument is ignored.
 */
package ui.listener;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPin;

public class SetPinSlot4ClickListener implements View.OnClickListener {
    public final CLTS_SetSLockPin pin;

    public SetPinSlot4ClickListener(CLTS_SetSLockPin pin) {
        this.pin = pin;
    }

    @Override
    public void onClick(View view) {
        CLTS_SetSLockPin pin = this.pin;
        pin.appendDigit(pin.binding.slot4);
    }
}
