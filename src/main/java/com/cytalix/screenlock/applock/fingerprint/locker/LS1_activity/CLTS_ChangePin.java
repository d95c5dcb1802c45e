/*
 * A four-digit PIN keypad screen that changes the stored passcode, or creates one when none is
 * stored. Each digit tap is added to pinDigits, and dotCount drives four indicator dots. When four
 * digits are in, onClick joins them into a string and moves the step counter forward. With a PIN
 * stored (PIN_LENGTH nonzero), the flow checks the current PIN, takes a new one, then confirms it;
 * with none stored, it takes a new PIN and confirms it. A matching confirmation saves the PIN and
 * its length to AppLockPrefs, then leaves through onBackPressed.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppLockPrefs;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class CLTS_ChangePin extends AppCompatActivity implements View.OnClickListener {
    public ImageView deleteButton;
    public TextView num0Button;
    public TextView num1Button;
    public TextView num2Button;
    public TextView num3Button;
    public TextView num4Button;
    public TextView num5Button;
    public TextView num6Button;
    public TextView num7Button;
    public TextView num8Button;
    public TextView num9Button;
    public LinearLayout dotsLayout;
    public ImageView dot1;
    public ImageView dot2;
    public ImageView dot3;
    public ImageView dot4;
    public TextView errorText;

    /**
     * Count of filled dots, moved in step with pinDigits by the keypad and delete handlers;
     * clearInput resets both together so they start a new entry at zero.
     */
    public int dotCount = 0;
    /**
     * Digits of the current entry in tap order; once it holds four, onClick builds the PIN string
     * from it and judges the entry for the current step.
     */
    public ArrayList<Integer> pinDigits;
    public Vibrator vibrator;
    public Animation shakeAnimation;
    public AppLockPrefs preferences;

    // 0: check current PIN (or first entry if none is set), then new PIN, then confirmation
    public int step = 0;
    /**
     * New PIN taken at the entry step and compared with secondEntry at confirmation; a mismatch
     * leaves it and step unchanged, so the user only retries the confirmation.
     */
    public String firstEntry;
    public String secondEntry;
    /**
     * Read once in onCreate, so the check step compares against the PIN as it was when this screen
     * opened.
     */
    public String savedPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_changepin);
        AdManager.getInstance(CLTS_ChangePin.this).showNativeAds(this,(ViewGroup) findViewById(R.id.native_container),(ImageView) findViewById(R.id.native_space_img),2);

        ImageView iconImageView = (ImageView) findViewById(R.id.ivAppIcon);

        this.dotsLayout = (LinearLayout) findViewById(R.id.lytDots);
        this.errorText = (TextView) findViewById(R.id.tvError);
        this.dot1 = (ImageView) findViewById(R.id.ivDot1);
        this.dot2 = (ImageView) findViewById(R.id.ivDot2);
        this.dot3 = (ImageView) findViewById(R.id.ivDot3);
        this.dot4 = (ImageView) findViewById(R.id.ivDot4);
        this.num1Button = (TextView) findViewById(R.id.num1);
        this.num2Button = (TextView) findViewById(R.id.num2);
        this.num3Button = (TextView) findViewById(R.id.num3);
        this.num4Button = (TextView) findViewById(R.id.num4);
        this.num5Button = (TextView) findViewById(R.id.num5);
        this.num6Button = (TextView) findViewById(R.id.num6);
        this.num7Button = (TextView) findViewById(R.id.num7);
        this.num8Button = (TextView) findViewById(R.id.num8);
        this.num9Button = (TextView) findViewById(R.id.num9);
        this.num0Button = (TextView) findViewById(R.id.num0);
        this.deleteButton = (ImageView) findViewById(R.id.numback);
        this.num1Button.setOnClickListener(this);
        this.num2Button.setOnClickListener(this);
        this.num3Button.setOnClickListener(this);
        this.num4Button.setOnClickListener(this);
        this.num5Button.setOnClickListener(this);
        this.num6Button.setOnClickListener(this);
        this.num7Button.setOnClickListener(this);
        this.num8Button.setOnClickListener(this);
        this.num9Button.setOnClickListener(this);
        this.num0Button.setOnClickListener(this);
        this.preferences = new AppLockPrefs(this);
        this.pinDigits = new ArrayList<>();
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);
        // Must come after preferences is created, since it reads the current PIN from it.
        this.savedPin = this.preferences.getPinCode();
        // Long press wipes the whole entry. Returning false leaves the long press unconsumed, so
        // the click handler below may also run on release; with the list already empty, its size
        // check makes that do nothing.
        this.deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CLTS_ChangePin.this.clearInput();
                return false;
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete does nothing on an empty entry; otherwise dotCount drops by one, the dots
                // are redrawn for the new count, and the last digit is removed. Example: after
                // three digits, delete makes dotCount 2, so dots one and two stay filled.
                if (CLTS_ChangePin.this.pinDigits.size() > 0) {
                    CLTS_ChangePin cLTS_ChangePin = CLTS_ChangePin.this;
                    int i = cLTS_ChangePin.dotCount;
                    if (i >= 0) {
                        cLTS_ChangePin.dotCount = i - 1;
                    }
                    switch (CLTS_ChangePin.this.dotCount) {
                        case 0:
                            CLTS_ChangePin.this.dot1.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot2.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot3.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
                            break;
                        case 1:
                            CLTS_ChangePin.this.dot1.setImageResource(R.drawable.clts_pin_seleted);
                            CLTS_ChangePin.this.dot2.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot3.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
                            break;
                        case 2:
                            CLTS_ChangePin.this.dot1.setImageResource(R.drawable.clts_pin_seleted);
                            CLTS_ChangePin.this.dot2.setImageResource(R.drawable.clts_pin_seleted);
                            CLTS_ChangePin.this.dot3.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
                            break;
                        case 3:
                            CLTS_ChangePin.this.dot1.setImageResource(R.drawable.clts_pin_seleted);
                            CLTS_ChangePin.this.dot2.setImageResource(R.drawable.clts_pin_seleted);
                            CLTS_ChangePin.this.dot3.setImageResource(R.drawable.clts_pin_seleted);
                            CLTS_ChangePin.this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
                            break;
                        case 4:
                            CLTS_ChangePin.this.dot1.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot2.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot3.setImageResource(R.drawable.clts_pin_unseleted);
                            CLTS_ChangePin.this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
                            break;
                    }
                    ArrayList<Integer> arrayList = CLTS_ChangePin.this.pinDigits;
                    arrayList.remove(arrayList.size() - 1);
                }
            }
        });
    }

    /**
     * Maps the tapped view to a digit: num0 and num2 to num9 give their own value, while num1, and
     * any other id, falls to the default of 1. The digit is added while fewer than ten are held,
     * the dots are redrawn, and an entry of exactly four digits is judged.
     */
    @Override
    public void onClick(View view) {
        int digit;
        StringBuilder enteredPin;
        switch (view.getId()) {
            case R.id.num0:
                digit = 0;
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
        if (this.pinDigits.size() <= 9 && digit != -1) {
            this.pinDigits.add(digit);
            // Caps dotCount so the redraw below only lights up to four dots.
            if (this.dotCount <= 4) {
                this.dotCount++;
            }
            if (this.dotCount == 1) {
                this.dot1.setImageResource(R.drawable.clts_pin_seleted);
                this.dot2.setImageResource(R.drawable.clts_pin_unseleted);
                this.dot3.setImageResource(R.drawable.clts_pin_unseleted);
                this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
            } else if (this.dotCount == 2) {
                this.dot1.setImageResource(R.drawable.clts_pin_seleted);
                this.dot2.setImageResource(R.drawable.clts_pin_seleted);
                this.dot3.setImageResource(R.drawable.clts_pin_unseleted);
                this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
            } else if (this.dotCount != 3) {
                if (this.dotCount == 4) {
                    this.dot1.setImageResource(R.drawable.clts_pin_seleted);
                    this.dot2.setImageResource(R.drawable.clts_pin_seleted);
                    this.dot3.setImageResource(R.drawable.clts_pin_seleted);
                    this.dot4.setImageResource(R.drawable.clts_pin_seleted);
                }
            } else {
                this.dot1.setImageResource(R.drawable.clts_pin_seleted);
                this.dot2.setImageResource(R.drawable.clts_pin_seleted);
                this.dot3.setImageResource(R.drawable.clts_pin_seleted);
                this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
            }
            // Joins the digits in order, so taps 1, 2, 3, 4 give "1234"; only an entry of exactly
            // four digits is joined and judged.
            StringBuilder pinBuilder = new StringBuilder();
            if (this.pinDigits.size() == 4) {
                int i3 = 0;
                while (true) {
                    enteredPin = pinBuilder;
                    if (i3 >= this.pinDigits.size()) {
                        break;
                    }
                    pinBuilder = enteredPin;
                    enteredPin.append(this.pinDigits.get(i3));
                    i3++;
                }
                // A nonzero stored PIN_LENGTH means a passcode already exists, so the three-step
                // change flow applies; otherwise the two-step create flow in the else branch runs.
                if (this.preferences.preferences.getInt("PIN_LENGTH", 0) != 0) {
                    if (this.step != 0) {
                        if (this.step != 1) {
                            if (this.step == 2) {
                                // Step 2 confirms. On a match, the new PIN and its length are
                                // saved and the screen exits; a mismatch falls through to the
                                // shared error block below.
                                this.secondEntry = enteredPin.toString();
                                if (this.firstEntry.equals(this.secondEntry)) {
                                    this.preferences.setPinCode(this.secondEntry);
                                    this.preferences.setPinLength(this.secondEntry.length());
                                    Toast.makeText(this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            // Step 1 records the new PIN and asks for it again; clearing first
                            // lets the confirmation start from empty dots.
                            this.firstEntry = enteredPin.toString();
                            this.errorText.setText("Confirm passcode");
                            this.errorText.setTextColor(Color.BLACK);
                            clearInput();
                            this.step = 2;
                            return;
                        }
                    } else if (enteredPin.toString().equals(this.savedPin)) {
                        this.errorText.setText("Create a new passcode");
                        this.errorText.setTextColor(Color.BLACK);
                        clearInput();
                        this.step = 1;
                        return;
                    } else {
                        this.errorText.setTextColor(Color.BLACK);
                    }
                } else {
                    // No PIN stored: step 0 records the new PIN and step 1 confirms it, and a
                    // confirmation mismatch reaches the error block below.
                    if (this.step != 0) {
                        if (this.step != 1) {
                            return;
                        }
                        this.secondEntry = enteredPin.toString();
                        if (this.firstEntry.equals(this.secondEntry)) {
                            this.preferences.setPinCode(this.secondEntry);
                            this.preferences.setPinLength(this.secondEntry.length());
                            Toast.makeText(this, "Password Create Successfully", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                            return;
                        }
                    } else {
                        this.firstEntry = enteredPin.toString();
                        this.errorText.setText("Confirm passcode");
                        this.errorText.setTextColor(Color.BLACK);
                        clearInput();
                        this.step = 1;
                        return;
                    }
                }
                // Shared failure path for a wrong current PIN or a failed confirmation. It shows
                // red text, shakes the dots, vibrates for 500 ms and clears the entry, but leaves
                // step unchanged so the same stage is retried.
                this.errorText.setText("Wrong passcode try again!");
                this.errorText.setTextColor(Color.parseColor("#FF4C4C"));
                this.dotsLayout.startAnimation(this.shakeAnimation);
                this.vibrator.vibrate(500);
                clearInput();
            }
        }
    }

    /**
     * Resets the dots, dotCount and the digit list together, keeping the count and the list in
     * step for the next entry.
     */
    public void clearInput() {
        this.dot1.setImageResource(R.drawable.clts_pin_unseleted);
        this.dot2.setImageResource(R.drawable.clts_pin_unseleted);
        this.dot3.setImageResource(R.drawable.clts_pin_unseleted);
        this.dot4.setImageResource(R.drawable.clts_pin_unseleted);
        this.dotCount = 0;
        this.pinDigits.clear();
    }

    @Override
    public void onBackPressed() {
            // The activity finishes only when the ad manager's callback runs onComplete, so exit
            // waits on the interstitial flow and does not call the default back handling.
            AdManager.getInstance(CLTS_ChangePin.this).showInterstitialBack(this, new AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, AdManager.interstitialInterval);

    }
}
