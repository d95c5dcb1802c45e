/*
 * Lets the user set a four-digit pin for one app by entering it twice on a keypad of ten digit
 * buttons and a delete button. The app's icon, name and package come from static AppUtils fields.
 * onClick appends a digit and fills the four dots, and the delete listener removes the last digit
 * and redraws them. passcodeDigits, digitCount and stage are shared: a fourth digit in stage 0
 * stores firstPasscode and moves to stage 1, and a fourth digit in stage 1 is checked against it.
 * On a match the pin is saved through AppLockPrefs and onBackPressed runs, finishing only after
 * the interstitial callback.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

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

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.AdCallback;

import com.bumptech.glide.Glide;

/**
 * Serves as the click listener for the ten digit buttons, while the delete button gets its own
 * anonymous listener set in onCreate.
 */
public class CLTS_SingleAppPinLockActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView appIcon;
    public AppLockPrefs appLockPrefs;
    public TextView titleView;
    public TextView button0;
    public TextView button1;
    public TextView button2;
    public TextView button3;
    public TextView button4;
    public TextView button5;
    public TextView button6;
    public TextView button7;
    public TextView button8;
    public TextView button9;
    /**
     * The four dots show how many digits have been entered, switching between the selected and
     * unselected drawables.
     */
    public ImageView deleteButton, dot1, dot2, dot3, dot4;
    public LinearLayout dotsLayout;
    /**
     * firstPasscode holds the stage 0 entry as text, such as "1234", and secondPasscode holds the
     * confirming entry compared against it.
     */
    public String secondPasscode, firstPasscode;
    /**
     * Tracks the number of filled dots and moves in step with passcodeDigits.size(), since digit
     * clicks, delete and resetPin change both together.
     */
    public int digitCount = 0;
    // 0 while entering the new pin, 1 while confirming it
    public int stage = 0;
    public TextView errorView;
    public Vibrator vibrator;

    /**
     * Holds the entered digits in order and is cleared by resetPin as soon as it reaches four.
     */
    public ArrayList<Integer> passcodeDigits;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clts_activity_singleappppinlock);

        // Both ad calls look up containers by id in the inflated layout, so they must follow
        // setContentView.
        AdManager.getInstance(this).showNativeAds(this,
                (ViewGroup) findViewById(R.id.native_container),
                (ImageView) findViewById(R.id.native_space_img), 2);

        AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.banner_container));

        appIcon = (ImageView) findViewById(R.id.ivAppIcon);
        dotsLayout = (LinearLayout) findViewById(R.id.lytDots);
        titleView = (TextView) findViewById(R.id.tvTitle);
        errorView = (TextView) findViewById(R.id.tvError);

        dot1 = (ImageView) findViewById(R.id.ivDot1);
        dot2 = (ImageView) findViewById(R.id.ivDot2);
        dot3 = (ImageView) findViewById(R.id.ivDot3);
        dot4 = (ImageView) findViewById(R.id.ivDot4);

        button1 = (TextView) findViewById(R.id.num1);
        button2 = (TextView) findViewById(R.id.num2);
        button3 = (TextView) findViewById(R.id.num3);
        button4 = (TextView) findViewById(R.id.num4);
        button5 = (TextView) findViewById(R.id.num5);
        button6 = (TextView) findViewById(R.id.num6);
        button7 = (TextView) findViewById(R.id.num7);
        button8 = (TextView) findViewById(R.id.num8);
        button9 = (TextView) findViewById(R.id.num9);
        button0 = (TextView) findViewById(R.id.num0);
        deleteButton = (ImageView) findViewById(R.id.numback);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button0.setOnClickListener(this);

        // The prefs and digit list are created before any click can arrive, because both click
        // handlers read passcodeDigits and the save path uses appLockPrefs.
        this.appLockPrefs = new AppLockPrefs(this);
        this.passcodeDigits = new ArrayList<>();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The icon and title show the app whose pin is being set, read from the static AppUtils
        // selection at creation time.
        Glide.with(this).load(AppUtils.selectedIcon).into(this.appIcon);

        this.titleView.setText("Create a pincode for " + AppUtils.selectedName);

        this.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning on an empty list keeps the remove at the end from being called with
                // index -1, which would throw IndexOutOfBoundsException.
                if (passcodeDigits.size() <= 0) {
                    return;
                }
                if (digitCount >= 0) {
                    digitCount--;
                }
                // The dots are redrawn from the decremented count, so with digits [3, 7] and
                // digitCount 2 a delete gives digitCount 1, fills only dot1 and leaves [3].
                switch (CLTS_SingleAppPinLockActivity.this.digitCount) {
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
                }

                // Only the last digit is dropped, so earlier digits and the current stage stay as
                // they were.
                passcodeDigits.remove(passcodeDigits.size() - 1);

            }
        });
    }

    /**
     * Clears the dots, count and digits but leaves stage and firstPasscode untouched, so callers
     * set the stage themselves.
     */
    public void resetPin() {
        dot1.setImageResource(R.drawable.clts_pin_unseleted);
        dot2.setImageResource(R.drawable.clts_pin_unseleted);
        dot3.setImageResource(R.drawable.clts_pin_unseleted);
        dot4.setImageResource(R.drawable.clts_pin_unseleted);
        digitCount = 0;
        passcodeDigits.clear();
    }

    /**
     * The activity finishes only from onComplete, so it stays open until the interstitial callback
     * fires.
     */
    @Override
    public void onBackPressed() {
        // Finishing waits for onComplete, which is also how a successful save leaves the screen,
        // since that path calls this method.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }


    @Override
    public void onClick(View view) {
        int i;
        // Turns the clicked view's id into its digit, and num1 reaches the default branch, which
        // yields 1.
        switch (view.getId()) {
            case R.id.num0:
                i = 0;
                break;
            case R.id.num2:
                i = 2;
                break;
            case R.id.num3:
                i = 3;
                break;
            case R.id.num4:
                i = 4;
                break;
            case R.id.num5:
                i = 5;
                break;
            case R.id.num6:
                i = 6;
                break;
            case R.id.num7:
                i = 7;
                break;
            case R.id.num8:
                i = 8;
                break;
            case R.id.num9:
                i = 9;
                break;
            default:
                i = 1;
                break;
        }
        // Because resetPin empties the list at four digits, the list holds at most four entries
        // when this check runs.
        if (this.passcodeDigits.size() <= 9 && i != -1) {
            this.passcodeDigits.add(i);
            // Capping at 5 keeps the count from climbing further, and the dot switch below only
            // handles counts 1 to 4.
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
            }

            StringBuilder sb = new StringBuilder();
            // The digits are joined as text only at the fourth entry, so [0, 4, 2, 9] becomes
            // "0429" and the leading zero is kept.
            if (passcodeDigits.size() == 4) {
                for (int i2 = 0; i2 < passcodeDigits.size(); i2 += 1) {
                    sb.append(passcodeDigits.get(i2));
                }
                // After stage 0 the dots reset and the error view is reused as a "Confirm
                // passcode" prompt for the second entry.
                if (stage == 0) {
                    firstPasscode = sb.toString();
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("Confirm passcode");
                    resetPin();
                    stage = 1;
                } else if (stage == 1) {
                    secondPasscode = sb.toString();
                    // Saved under AppUtils.selectedPackage and appPattern only when the second entry
                    // equals the first.
                    if (firstPasscode.equals(secondPasscode)) {
                        appLockPrefs.lockPackage(AppUtils.selectedPackage, AppUtils.appPattern, secondPasscode, true);
                        // The toast names the app from AppUtils.selectedName, the same name shown
                        // in the title.
                        Toast.makeText(this, AppUtils.selectedName + " App Password Updated"
                                , Toast.LENGTH_SHORT).show();
                        // Sets the shared AppUtils.needsReload flag after the pin is stored and
                        // before leaving.
                        AppUtils.needsReload = true;
                        // Leaves through the same interstitial path as the back key instead of
                        // finishing directly.
                        onBackPressed();
                    } else {
                        // On a mismatch stage stays 1 and firstPasscode is kept, so entering 1243
                        // against 1234 shakes the dots, vibrates for 500 ms and waits for another
                        // four digits to compare with 1234.
                        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake1);
                        errorView.setTextColor(Color.BLACK);
                        errorView.setText("Wrong passcode try again!");
                        dotsLayout.startAnimation(shake);
                        vibrator.vibrate(500);
                        resetPin();
                    }
                }
            }
        }
    }

    /**
     * Adds nothing beyond the superclass, so returning to the activity keeps the stage, entered
     * digits and dots as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
