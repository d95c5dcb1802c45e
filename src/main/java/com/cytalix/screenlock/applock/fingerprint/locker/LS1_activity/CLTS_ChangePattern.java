/*
 * Lets the user create or change the lock pattern. If a non-zero pattern length is stored it runs
 * change mode (check the old pattern, take a new one, confirm it); otherwise it runs create mode
 * (take a new one, confirm it). Every finished drawing goes through one listener that turns the
 * cells into a string, rejects strings shorter than four characters, and then uses stage to decide
 * what the drawing means. Failures call showErrorShake and leave stage as it was. On success it
 * stores the code and its length, then leaves through the ad-gated back path.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.applock.core.AppLockPrefs;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import patternlistener.PatternListener;

public class CLTS_ChangePattern extends AppCompatActivity {

    public CLTS_PatternLockView patternView;
    public TextView errorText;
    public AppLockPrefs lockSettings;
    public Vibrator vibrator;
    /**
     * savedPattern is read once in onCreate; firstPattern holds the new pattern between the entry
     * and confirm stages.
     */
    public String savedPattern, firstPattern, confirmPattern;
    public Animation shakeAnimation;


    public int stage = 0; // change mode: 0 old, 1 new, 2 confirm; create mode: 0 new, 1 confirm


    /**
     * Shakes the error text, vibrates for 500 ms and clears the drawing, so the user redraws at
     * the same stage.
     */
    public final void showErrorShake() {
        errorText.startAnimation(shakeAnimation);
        vibrator.vibrate(500);
        patternView.clearPattern();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_changepattern);
        AdManager.getInstance(CLTS_ChangePattern.this).showNativeAds(this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 2);


        ImageView appIconView = findViewById(R.id.ivAppIcon);
        errorText = findViewById(R.id.tvError);
        TextView infoText = findViewById(R.id.tvInfo);
        patternView = findViewById(R.id.patternLockView);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);
        lockSettings = new AppLockPrefs(this);
        // Read once here, so the old-pattern check compares against the code stored when the
        // screen opened.
        savedPattern = lockSettings.getPatternCode();

        patternView.patternListeners.add(new PatternListener() {
            @Override
            public void onPatternProgress(List<CLTS_PatternLockView.PatternCell> pattern) {

            }

            @Override
            public void onPatternComplete(List<CLTS_PatternLockView.PatternCell> pattern) {
                String enteredPattern = PermissionChecker.patternToString(patternView, pattern);

                // Checked before any stage logic, so a too-short drawing never advances the flow
                // in either mode.
                if (enteredPattern.length() < 4) {
                    errorText.setText("Wrong pattern try again!");
                    errorText.setTextColor(Color.parseColor("#FF4C4C"));
                    showErrorShake();
                    return;
                }

                // The mode is chosen again on every completed pattern from the stored length,
                // which reads as 0 when no length has been saved.
                if (lockSettings.preferences.getInt("PATTREN_LENGTH", 0) != 0) {
                    // --- Change mode (old -> new -> confirm) ---
                    if (stage == 0) {
                        // A wrong old pattern keeps stage at 0, so the user must keep retrying the
                        // old pattern before setting a new one.
                        if (enteredPattern.equals(savedPattern)) {
                            stage = 1;
                            errorText.setText("Create a new pattern");
                            errorText.setTextColor(Color.BLACK);
                            patternView.clearPattern();
                        } else {
                            errorText.setText("Wrong pattern try again!");
                            errorText.setTextColor(Color.parseColor("#FF4C4C"));
                            showErrorShake();
                        }
                    } else if (stage == 1) {
                        // Any pattern that passed the length check is accepted as the new one,
                        // even if it equals the old pattern.
                        firstPattern = enteredPattern;
                        stage = 2;
                        errorText.setText("Confirm pattern");
                        errorText.setTextColor(Color.BLACK);
                        patternView.clearPattern();
                    } else if (stage == 2) {
                        confirmPattern = enteredPattern;
                        // On mismatch stage stays 2 and firstPattern is kept, so only the
                        // confirmation has to be redrawn.
                        if (firstPattern.equals(confirmPattern)) {
                            lockSettings.setPatternCode(confirmPattern);
                            // The stored length is the length of the pattern string, which makes
                            // the change-mode check above true on later visits.
                            lockSettings.setPatternLength(confirmPattern.length());
                            Toast.makeText(CLTS_ChangePattern.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                            // Leaves through the overridden onBackPressed, so the activity
                            // finishes only after the interstitial callback.
                            CLTS_ChangePattern.this.onBackPressed();
                        } else {
                            errorText.setText("Wrong pattern try again!");
                            errorText.setTextColor(Color.parseColor("#FF4C4C"));
                            showErrorShake();
                        }
                    }
                } else {
                    // --- First time create (new -> confirm) ---
                    if (stage == 0) {
                        // In create mode there is no old pattern to check, so the first drawing
                        // becomes the new pattern.
                        firstPattern = enteredPattern;
                        stage = 1;
                        errorText.setText("Confirm pattern");
                        errorText.setTextColor(Color.BLACK);
                        patternView.clearPattern();
                    } else if (stage == 1) {
                        confirmPattern = enteredPattern;
                        // As in change mode, a mismatch keeps stage at 1 and asks only for the
                        // confirmation again.
                        if (firstPattern.equals(confirmPattern)) {
                            lockSettings.setPatternCode(confirmPattern);
                            lockSettings.setPatternLength(confirmPattern.length());
                            Toast.makeText(CLTS_ChangePattern.this, "Password Create Successfully", Toast.LENGTH_SHORT).show();
                            CLTS_ChangePattern.this.onBackPressed();
                        } else {
                            errorText.setText("Wrong pattern try again!");
                            errorText.setTextColor(Color.parseColor("#FF4C4C"));
                            showErrorShake();
                        }
                    }
                }
            }


            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternStarted() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() is called only from onComplete, so the screen stays open until the ad manager
        // reports completion.
        AdManager.getInstance(CLTS_ChangePattern.this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }
}
