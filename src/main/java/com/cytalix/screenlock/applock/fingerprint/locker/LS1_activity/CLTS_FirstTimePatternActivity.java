/*
 * Sets up a pattern lock in two passes through a PatternListener added to CLTS_PatternLockView.
 * Each finished pattern is turned into a string by PermissionChecker.patternToString; the first is
 * stored and the view cleared, and the second must equal it. On a match during a lock change, the
 * pattern is saved as lock type 0 and the screen closes. A first-time setup shows an interstitial
 * and passes control to PatternSetupDoneCallback, and this activity writes no preferences on that
 * path. A link switches to PIN setup instead.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppLockState;
import androidx.appcompat.app.AppCompatActivity;
import app.dialog.listeners.PatternSetupDoneCallback;
import patternlistener.PatternListener;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.List;

public class CLTS_FirstTimePatternActivity extends AppCompatActivity {
    public String firstPattern;
    public String confirmPattern;
    public CLTS_PatternLockView patternView;
    public TextView errorText;
    public TextView goPasscodeText;
    /**
     * 0 while the first pattern is drawn, 1 while confirming; nothing here sets it back to 0.
     */
    public int step = 0;
    public TextView infoText;

    public AppLockPrefs settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_firsttimepattern);

        AdManager.getInstance(this).showNativeAds(CLTS_FirstTimePatternActivity.this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 2);

        errorText = (TextView) findViewById(R.id.tvError);
        infoText = (TextView) findViewById(R.id.tvInfo);
        this.patternView = (CLTS_PatternLockView) findViewById(R.id.patternLockView);
        this.goPasscodeText = (TextView) findViewById(R.id.tvGoPasscode);

        String SpStr = "Go With 4 Digit Passcode";
        SpannableString tt = new SpannableString(SpStr);
        goPasscodeText.setText(tt);

        goPasscodeText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager.getInstance(CLTS_FirstTimePatternActivity.this).showInterstitialIn(CLTS_FirstTimePatternActivity.this,
                                new AdCallback() {
                                    @Override
                                    public void onComplete() {
                                        // Started inside the ad callback, and finish() keeps only
                                        // one setup screen on the back stack.
                                        startActivity(new Intent(CLTS_FirstTimePatternActivity.this, CLTS_FirstTimeLockPinActivity.class));
                                        finish();
                                    }
                                }, AdManager.interstitialInterval);
                    }
                }
        );

        settings = new AppLockPrefs(this);

        patternView.patternListeners.add(new PatternListener() {
            @Override
            public void onPatternComplete(List<CLTS_PatternLockView.PatternCell> pattern) {
                // Patterns are compared by this string form, so two drawings match only when
                // patternToString returns equal strings.
                String patternStr = PermissionChecker.patternToString(patternView, pattern);

                if (step == 0) {
                	step = 1;

                	firstPattern = patternStr;
                    errorText.setText("Confirm pattern");
                    infoText.setVisibility(View.INVISIBLE);
                    // Clears the drawing so the view is ready for the confirmation pass; the info
                    // text stays hidden from here on.
                    patternView.clearPattern();

                } else if (step == 1) {
                	confirmPattern = patternStr;

                    // firstPattern is assigned in step 0 before step becomes 1, so it is never
                    // null here.
                    if (firstPattern.equals(confirmPattern)) {
                        // changing an existing lock: save and close without an ad
                        if (AppLockState.changeLockActive) {
                            settings.setLockType(0);
                            settings.setPatternCode(confirmPattern);
                            settings.setPatternLength(confirmPattern.length());

                            AppLockState.changeLockRequested = AppLockState.changeLockActive = false;
                            finish();

                        } else {
                            AdManager.getInstance(CLTS_FirstTimePatternActivity.this).showInterstitialIn(CLTS_FirstTimePatternActivity.this, new PatternSetupDoneCallback(CLTS_FirstTimePatternActivity.this), AdManager.interstitialInterval);
                        }
                    } else {
                        // step stays 1, so the next drawing is compared again with the stored
                        // first pattern.
                        errorText.setText("Wrong pattern try again!");
                    }
                }
            }

            // Only pattern completion drives this screen, so progress, start and clear events are
            // left empty.
            @Override
            public void onPatternProgress(List<CLTS_PatternLockView.PatternCell> pattern) {
            }

            @Override
            public void onPatternStarted() {
            }

            @Override
            public void onPatternCleared() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Plain back with no interstitial, unlike the PIN setup screen.
        super.onBackPressed();
    }
}
