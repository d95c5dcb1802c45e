/*
 * Sets up a four-digit PIN in two passes: the keypad fills passcodeDigits, digitCount drives four
 * dot images, and once four digits are in, the entry is joined into a string. The first string is
 * kept in firstPasscode, and the second must equal it; if not, the dots shake, the phone vibrates
 * and the user confirms again. On a match during a lock change (AppLockState.changeLockActive),
 * the PIN is saved as lock type 1 and the screen closes. A first-time setup also turns on the
 * lock, first-time and PIN flags, then shows an interstitial that hands over to
 * PinSetupDoneCallback. A link switches to pattern setup instead.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppLockState;
import androidx.appcompat.app.AppCompatActivity;
import app.dialog.listeners.PinSetupDoneCallback;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;

public class CLTS_FirstTimeLockPinActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout dotsLayout;
    public TextView errorText, goPatternText;

    /**
     * Number of filled dots, kept in step with passcodeDigits by onClick, the delete button and
     * clearInput.
     */
    public int digitCount = 0;
    public ImageView dot1, dot2, dot3, dot4;
    public int step = 0; // 0: enter first passcode, 1: re-enter passcode to compare with the first one
    public AppLockPrefs settings;

    /**
     * firstPasscode is only read in step 1, and step becomes 1 only after it has been assigned, so
     * the comparison below never sees null.
     */
    public String firstPasscode, confirmPasscode;
    /**
     * Digits of the current pass, each 0 to 9; clearInput empties the list between passes.
     */
    public ArrayList<Integer> passcodeDigits;
    public TextView num1Button, num2Button, num3Button, num4Button, num5Button, num6Button, num7Button, num8Button, num9Button, num0Button;
    public ImageView deleteButton;
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_firsttimepin);

        AdManager.getInstance(this).showNativeAds(CLTS_FirstTimeLockPinActivity.this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 2);

        dotsLayout = findViewById(R.id.lytDots);
        errorText = findViewById(R.id.tvError);
        goPatternText = findViewById(R.id.tvGoPattern);

        dot1 = findViewById(R.id.ivDot1);
        dot2 = findViewById(R.id.ivDot2);
        dot3 = findViewById(R.id.ivDot3);
        dot4 = findViewById(R.id.ivDot4);

        num1Button = (TextView) findViewById(R.id.num1);
        num2Button = (TextView) findViewById(R.id.num2);
        num3Button = (TextView) findViewById(R.id.num3);
        num4Button = (TextView) findViewById(R.id.num4);
        num5Button = (TextView) findViewById(R.id.num5);
        num6Button = (TextView) findViewById(R.id.num6);
        num7Button = (TextView) findViewById(R.id.num7);
        num8Button = (TextView) findViewById(R.id.num8);
        num9Button = (TextView) findViewById(R.id.num9);
        num0Button = (TextView) findViewById(R.id.num0);
        deleteButton = (ImageView) findViewById(R.id.numback);
        String SpStr = "Go With Pattern Lock";
        SpannableString tt = new SpannableString(SpStr);
        goPatternText.setText(tt);

        num1Button.setOnClickListener(this);
        num2Button.setOnClickListener(this);
        num3Button.setOnClickListener(this);
        num4Button.setOnClickListener(this);
        num5Button.setOnClickListener(this);
        num6Button.setOnClickListener(this);
        num7Button.setOnClickListener(this);
        num8Button.setOnClickListener(this);
        num9Button.setOnClickListener(this);
        num0Button.setOnClickListener(this);

        goPatternText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The switch happens inside the ad callback, and finish() keeps this
                        // screen off the back stack behind the pattern screen.
                        AdManager.getInstance(CLTS_FirstTimeLockPinActivity.this).showInterstitialIn(CLTS_FirstTimeLockPinActivity.this, new AdCallback() {
                            @Override
                            public void onComplete() {
                                startActivity(new Intent(CLTS_FirstTimeLockPinActivity.this, CLTS_FirstTimePatternActivity.class));
                                finish();
                            }
                        }, AdManager.interstitialInterval);
                    }
                }
        );

        settings = new AppLockPrefs(this);
        passcodeDigits = new ArrayList<>();
        // Used for the 500 ms vibration when the confirmation does not match.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing entered, returning early stops digitCount from going below zero
                // while the list is empty.
                if (passcodeDigits.size() <= 0) {
                    return;
                }
                if (digitCount >= 0) {
                    digitCount--;
                }

                // Redraws the dots for the new count. For example, with two digits entered, delete
                // moves digitCount from 2 to 1 so only dot1 stays filled, and then the last digit
                // is removed from the list.
                switch (digitCount) {
                    case 0:
                        dot1.setImageResource(R.drawable.clts_pin_unseleted);
                        dot2.setImageResource(R.drawable.clts_pin_unseleted);
                        dot3.setImageResource(R.drawable.clts_pin_unseleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                        break;
                    case 1:
                        dot1.setImageResource(R.drawable.clts_pin_seleted);
                        dot2.setImageResource(R.drawable.clts_pin_unseleted);
                        dot3.setImageResource(R.drawable.clts_pin_unseleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                        break;
                    case 2:
                        dot1.setImageResource(R.drawable.clts_pin_seleted);
                        dot2.setImageResource(R.drawable.clts_pin_seleted);
                        dot3.setImageResource(R.drawable.clts_pin_unseleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                        break;
                    case 3:
                        dot1.setImageResource(R.drawable.clts_pin_seleted);
                        dot2.setImageResource(R.drawable.clts_pin_seleted);
                        dot3.setImageResource(R.drawable.clts_pin_seleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                        break;
                    case 4:
                        dot1.setImageResource(R.drawable.clts_pin_unseleted);
                        dot2.setImageResource(R.drawable.clts_pin_unseleted);
                        dot3.setImageResource(R.drawable.clts_pin_unseleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                        break;
                    default:
                        break;
                }

                passcodeDigits.remove(passcodeDigits.size() - 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int digit = -1;
        // Maps the clicked view id to its digit; only the ten number views are registered with
        // this listener.
        switch (v.getId()) {
            case R.id.num0:
                digit = 0;
                break;
            case R.id.num1:
                digit = 1;
                break;
            case R.id.num2:
                digit = 2;
                break;
            case R.id.num3:
                digit = 3;
                break;
            case R.id.num4:
                digit = 4;
                break;
            case R.id.num5:
                digit = 5;
                break;
            case R.id.num6:
                digit = 6;
                break;
            case R.id.num7:
                digit = 7;
                break;
            case R.id.num8:
                digit = 8;
                break;
            case R.id.num9:
                digit = 9;
                break;
            default:
                digit = 1;
                break;
        }

        // Once ten digits are stored, further presses are ignored.
        if (passcodeDigits.size() > 9 || digit == -1) {
            return;
        }

        passcodeDigits.add(digit);

        // Caps digitCount at 5; counts above 4 match no case below and leave the dots as they are.
        if (digitCount <= 4) {
            digitCount++;
        }

        switch (digitCount) {
            case 1:
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_unseleted);
                dot3.setImageResource(R.drawable.clts_pin_unseleted);
                dot4.setImageResource(R.drawable.clts_pin_unseleted);
                break;
            case 2:
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_seleted);
                dot3.setImageResource(R.drawable.clts_pin_unseleted);
                dot4.setImageResource(R.drawable.clts_pin_unseleted);
                break;
            case 3:
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_seleted);
                dot3.setImageResource(R.drawable.clts_pin_seleted);
                dot4.setImageResource(R.drawable.clts_pin_unseleted);
                break;
            case 4:
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_seleted);
                dot3.setImageResource(R.drawable.clts_pin_seleted);
                dot4.setImageResource(R.drawable.clts_pin_seleted);
                break;
            default:
                break;
        }

        StringBuilder passcodeBuilder = new StringBuilder();
        // A pass ends at exactly four digits, which are appended in order, so [1, 0, 0, 7] becomes
        // "1007".
        if (passcodeDigits.size() == 4) {
            for (int i = 0; i < passcodeDigits.size(); i++) {
                passcodeBuilder.append(passcodeDigits.get(i));
            }

            if (step == 0) {
                firstPasscode = passcodeBuilder.toString();
                errorText.setText("Confirm passcode");
                // clearInput leaves step alone, so the move to the confirmation pass is set on the
                // next line.
                clearInput();
                step = 1;

            } else if (step == 1) {
                confirmPasscode = passcodeBuilder.toString();
                // confirmation does not match the first passcode
                if (firstPasscode.equals(confirmPasscode) == false) {
                    // On a mismatch, step stays 1 and firstPasscode is kept, so only the
                    // confirmation has to be typed again.
                    Animation animation = AnimationUtils.loadAnimation(CLTS_FirstTimeLockPinActivity.this, R.anim.shake1);

                    errorText.setTextColor(Color.BLACK);
                    errorText.setText("Wrong passcode try again!");

                    dotsLayout.startAnimation(animation);
                    vibrator.vibrate(500);

                    clearInput();
                    return;
                }

                // changing an existing lock: save and close without an ad
                if (AppLockState.changeLockActive) {
                    // This screen stores lock type 1 for a PIN, while the pattern screen stores 0;
                    // the length is always 4 here, because each digit is one character.
                    settings.setLockType(1);
                    settings.setPinCode(confirmPasscode);
                    settings.setPinLength(confirmPasscode.length());

                    AppLockState.changeLockRequested = AppLockState.changeLockActive = false;

                    finish();
                    return;
                }

                // On the first-time path, the lock, first-time and PIN-lock flags are switched on
                // along with the PIN itself, and the screen stays open until the interstitial
                // calls PinSetupDoneCallback.
                settings.setLock(true);
                settings.setFirstTime(true);
                settings.setPinLock(true);
                settings.setLockType(1);
                settings.setPinCode(confirmPasscode);
                settings.setPinLength(confirmPasscode.length());

                AdManager.getInstance(this).showInterstitialIn(this, new PinSetupDoneCallback(this), AdManager.interstitialInterval);
            }
        }
    }

    /**
     * Resets the dots, digitCount and the current entry, but not step, firstPasscode or the texts,
     * so each caller decides which pass comes next.
     */
    public void clearInput() {
        dot1.setImageResource(R.drawable.clts_pin_unseleted);
        dot2.setImageResource(R.drawable.clts_pin_unseleted);
        dot3.setImageResource(R.drawable.clts_pin_unseleted);
        dot4.setImageResource(R.drawable.clts_pin_unseleted);
        digitCount = 0;
        passcodeDigits.clear();
    }


    @Override
    public void onBackPressed() {
        // Back goes through an interstitial and finishes only in onComplete, since super is not
        // called.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }
}
