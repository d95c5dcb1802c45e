/*
 * Shows the user's saved unlock pattern and four-digit PIN on a read-only screen. onCreate binds
 * the views and takes the pattern and PIN from the in-memory values in AppUtils when they are
 * non-empty, or from AppLockPrefs otherwise, then draws the pattern right away. The two toggle
 * labels drive onClick, which swaps between the pattern panel and the PIN panel. The PIN panel
 * fills four digit slots and highlights each matching keypad key. Back either closes the whole
 * task or finishes this screen after an interstitial ad, depending on a shared exit flag.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class CLTS_ShowPassdActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout lytPinView, lytPatternView;
    public ImageView ivBack;
    public TextView num1Text, num2Text, num3Text, num4Text, num5Text, num6Text, num7Text, num8Text, num9Text, num0Text, dot1Text, dot2Text, dot3Text,
            dot4Text, tvShowPattern, tvShowPin, title_head;
    public CLTS_PatternLockView patternLockView;
    /**
     * pin and pattern are resolved once in onCreate and are not reloaded when the panels are
     * toggled.
     */
    public String pin, pattern;

    public AppLockPrefs applockPrefs;

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // Each branch shows one panel and the opposite toggle label and hides the other pair, so
        // only one of the pattern and PIN panels is visible after a click.
        switch (v.getId()) {
            case R.id.tvShowPattern:
                tvShowPin.setVisibility(View.VISIBLE);
                lytPinView.setVisibility(View.GONE);
                tvShowPattern.setVisibility(View.GONE);
                lytPatternView.setVisibility(View.VISIBLE);
                // Redraws the stored pattern each time the pattern panel is shown, converting the
                // saved string with PermissionChecker.patternFromString.
                patternLockView.setPattern(1, PermissionChecker.patternFromString(patternLockView, pattern));
                break;
            case R.id.tvShowPin:
                // Only a PIN of exactly four characters is shown, because there are four digit
                // slots and the code below reads charAt(0) through charAt(3). Any other length,
                // including an empty PIN when none was set, shows a toast instead.
                if (pin.length() == 4) {
                    tvShowPattern.setVisibility(View.VISIBLE);
                    lytPatternView.setVisibility(View.GONE);
                    tvShowPin.setVisibility(View.GONE);
                    lytPinView.setVisibility(View.VISIBLE);

                    // Splits the PIN into single-character strings, so "2580" becomes
                    // ["2","5","8","0"] and both loops can index the digits.
                    ArrayList<String> pinDigits = new ArrayList<>();
                    pinDigits.clear();
                    pinDigits.add(pin.charAt(0) + "");
                    pinDigits.add(pin.charAt(1) + "");
                    pinDigits.add(pin.charAt(2) + "");
                    pinDigits.add(pin.charAt(3) + "");

                    // Slot i shows digit i of the PIN, in order.
                    TextView[] pinTextViews = {dot1Text, dot2Text, dot3Text, dot4Text};
                    for (int i = 0; i < pinTextViews.length; i++) {
                        pinTextViews[i].setText("" + pinDigits.get(i));
                    }

                    // Each digit selects the keypad key of the same value and gives it the
                    // selected background. A repeated digit hits the same key again, so "1123"
                    // highlights only keys 1, 2 and 3.
                    for (int i = 0; i < pinDigits.size(); i++) {
                        TextView currentTextView;
                        switch (Integer.parseInt(pinDigits.get(i))) {
                            case 0:
                                currentTextView = num0Text;
                                break;
                            case 1:
                                currentTextView = num1Text;
                                break;
                            case 2:
                                currentTextView = num2Text;
                                break;
                            case 3:
                                currentTextView = num3Text;
                                break;
                            case 4:
                                currentTextView = num4Text;
                                break;
                            case 5:
                                currentTextView = num5Text;
                                break;
                            case 6:
                                currentTextView = num6Text;
                                break;
                            case 7:
                                currentTextView = num7Text;
                                break;
                            case 8:
                                currentTextView = num8Text;
                                break;
                            case 9:
                                currentTextView = num9Text;
                                break;
                            default:
                                continue; // No key for this value
                        }
                        currentTextView.setBackgroundResource(R.drawable.clts_pin_seleted);
                    }
                } else {
                    Toast.makeText(this, "Please Set First Passcode", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the shared exit flag is set, the whole task is closed and the flag is reset to
        // false afterwards so it does not stay set.
        if (app.applock.core.AppUtils.exitFlag) {
            finishAffinity();
            app.applock.core.AppUtils.exitFlag = false;
        } else {
            // Otherwise the ad manager is asked to show a back interstitial with the shared
            // interval, and this screen finishes only in onComplete, once the manager reports it
            // is done.
            app.ads.AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }

            }, app.ads.AdManager.interstitialInterval);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clts_activity_showpwd);

        app.ads.AdManager.getInstance(this).showNativeAds(this, findViewById(R.id.native_container), findViewById(R.id.native_space_img), 2);

        ImageView ivAppIcon = findViewById(R.id.ivAppIcon);

        //back Button
        ivBack = findViewById(R.id.iv_back);
        title_head = findViewById(R.id.title_head);
        title_head.setText("View Password");
        // The toolbar back icon calls onBackPressed, so it follows the same exit-flag and ad logic
        // as the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        tvShowPattern = findViewById(R.id.tvShowPattern);
        tvShowPin = findViewById(R.id.tvShowPin);
        lytPatternView = findViewById(R.id.lytPatternView);
        patternLockView = findViewById(R.id.patternLockView);
        // Input is disabled so the pattern view only displays the stored pattern and cannot be
        // changed by touch.
        patternLockView.setInputEnabled(false);

        lytPinView = findViewById(R.id.lytPinView);
        dot1Text = findViewById(R.id.ivDot1);
        dot2Text = findViewById(R.id.ivDot2);
        dot3Text = findViewById(R.id.ivDot3);
        dot4Text = findViewById(R.id.ivDot4);

        num1Text = findViewById(R.id.num1);
        num2Text = findViewById(R.id.num2);
        num3Text = findViewById(R.id.num3);
        num4Text = findViewById(R.id.num4);
        num5Text = findViewById(R.id.num5);
        num6Text = findViewById(R.id.num6);
        num7Text = findViewById(R.id.num7);
        num8Text = findViewById(R.id.num8);
        num9Text = findViewById(R.id.num9);
        num0Text = findViewById(R.id.num0);

        tvShowPattern.setOnClickListener(this);
        tvShowPin.setOnClickListener(this);

        applockPrefs = new AppLockPrefs(this);
        // Non-empty in-memory values in AppUtils.currentPattern and AppUtils.currentCode take
        // priority over the saved preferences. When an in-memory value is empty, the stored code
        // is read instead.
        pattern = AppUtils.currentPattern.isEmpty() ? applockPrefs.getPatternCode() : AppUtils.currentPattern;
        pin = AppUtils.currentCode.isEmpty() ? applockPrefs.getPinCode() : AppUtils.currentCode;

        // The pattern is drawn at start so the pattern panel is ready before any click.
        patternLockView.setPattern(1, PermissionChecker.patternFromString(patternLockView, pattern));
    }
}
