/*
 * Collects a four-digit screen-lock PIN twice and stores it only when both entries agree. Digit
 * keys append to pin and the delete key drops its last character. confirm then does one of three
 * things: it records the first entry in firstPin, discards it on a mismatch, or writes the
 * passcode, the PIN flag and lock type "3" through prefs and closes the screen. The shown handlers
 * call showPin after each change, so the masked text follows pin's length. The state lives only in
 * pin and firstPin, which are reset as the steps pass.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import ui.listener.SetPinSlot1ClickListener;
import ui.listener.SetPinSlot2ClickListener;
import ui.listener.SetPinSlot3ClickListener;
import ui.listener.SetPinSlot4ClickListener;
import ui.listener.SetPinSlot5ClickListener;
import ui.listener.SetPinSlot6ClickListener;
import ui.listener.SetPinSlot7ClickListener;
import ui.listener.SetPinSlot8ClickListener;
import ui.listener.SetPinSlot9ClickListener;

/**
 * Sets the 4-digit screen-lock PIN: enter it, press OK, enter it again, press OK.
 */
public class CLTS_SetSLockPin extends AppCompatActivity {

    /** The screen's views (key slotN types digit N). */
    public static class Binding {
        /**
         * Each field is looked up once in the constructor; an id missing from the layout leaves
         * its field null, and the matching setOnClickListener in onCreate then throws.
         */
        public Button slot0, slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, btnDelete, btnConfirm;
        public TextView tvMessage, tvPin;

        /**
         * Must run after setContentView, since findViewById searches the content view already set
         * on the activity.
         */
        public Binding(Activity a) {
            slot0 = a.findViewById(R.id.slot0);
            slot1 = a.findViewById(R.id.slot1);
            slot2 = a.findViewById(R.id.slot2);
            slot3 = a.findViewById(R.id.slot3);
            slot4 = a.findViewById(R.id.slot4);
            slot5 = a.findViewById(R.id.slot5);
            slot6 = a.findViewById(R.id.slot6);
            slot7 = a.findViewById(R.id.slot7);
            slot8 = a.findViewById(R.id.slot8);
            slot9 = a.findViewById(R.id.slot9);
            btnDelete = a.findViewById(R.id.btnDelete);
            btnConfirm = a.findViewById(R.id.btnConfirm);
            tvMessage = a.findViewById(R.id.tvMessage);
            tvPin = a.findViewById(R.id.tvPin);
        }
    }

    public Binding binding;
    public AppLockPrefs prefs;
    /**
     * Digits typed for the current entry, capped at four by appendDigit and shortened by the
     * delete key.
     */
    public String pin = "";
    /**
     * The first entry, waiting for the confirming one; null means the next accepted OK starts a
     * new pair.
     */
    public String firstPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_slock_pin);
        prefs = new AppLockPrefs(this);
        binding = new Binding(this);
        ((TextView) findViewById(R.id.title_head)).setText("Set PIN");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Keys 1 to 9 get their own listener classes, each given this activity; key 0 is handled
        // inline through appendDigit.
        binding.slot1.setOnClickListener(new SetPinSlot1ClickListener(this));
        binding.slot2.setOnClickListener(new SetPinSlot2ClickListener(this));
        binding.slot3.setOnClickListener(new SetPinSlot3ClickListener(this));
        binding.slot4.setOnClickListener(new SetPinSlot4ClickListener(this));
        binding.slot5.setOnClickListener(new SetPinSlot5ClickListener(this));
        binding.slot6.setOnClickListener(new SetPinSlot6ClickListener(this));
        binding.slot7.setOnClickListener(new SetPinSlot7ClickListener(this));
        binding.slot8.setOnClickListener(new SetPinSlot8ClickListener(this));
        binding.slot9.setOnClickListener(new SetPinSlot9ClickListener(this));
        binding.slot0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The digit comes from the button's label, so the layout's text for slot0 decides
                // what is appended.
                appendDigit(binding.slot0);
            }
        });
        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard keeps substring from getting an end index of -1 on an empty pin.
                if (pin.length() > 0) {
                    pin = pin.substring(0, pin.length() - 1);
                    showPin();
                }
            }
        });
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
    }

    /** Adds the digit of the key pressed, up to four. */
    public void appendDigit(View slot) {
        // A fifth press is ignored rather than replacing a digit, e.g. "1234" stays "1234".
        if (pin.length() < 4) {
            pin += ((Button) slot).getText().toString();
            showPin();
        }
    }

    public void showPin() {
        // Masks by taking the first pin.length() stars, e.g. "12" shows "**"; this needs pin to
        // hold at most four characters, or substring throws.
        binding.tvPin.setText("****".substring(0, pin.length()));
    }

    public void confirm() {
        // Fewer than four digits only shows a toast and keeps pin and firstPin as they are, so the
        // user can go on typing.
        if (pin.length() != 4) {
            Toast.makeText(this, "Enter 4 digits", Toast.LENGTH_SHORT).show();
            return;
        }
        // First OK of a pair, e.g. "1234" is remembered and the user types it again.
        if (firstPin == null) {
            firstPin = pin;
            binding.tvMessage.setText("Enter PIN again to confirm");
        } else if (!firstPin.equals(pin)) {
            firstPin = null;
            binding.tvMessage.setText("PINs do not match, enter a new PIN");
        } else {
            // Both entries match, so the passcode, the PIN flag and lock type "3" are put together
            // and written by the single commit below.
            prefs.editor.putString("SET_SCREENLOCK_PASSCODE", pin);
            prefs.editor.putBoolean("SCREENLOCK_SET_PIN", true);
            prefs.editor.putString("SET_SCREENLOCK_TYPE", "3");
            prefs.editor.commit();
            AppUtils.lockTypeChanged = true;
            Toast.makeText(this, "PIN saved", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Runs after every branch that gets past the length check, so each OK, even the saving one
        // before the activity closes, leaves the next entry empty.
        pin = "";
        showPin();
    }
}
