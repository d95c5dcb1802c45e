/*
 * Lets the user create a pattern for one selected app by drawing it twice. The app icon and name
 * shown come from AppUtils.selectedIcon and AppUtils.selectedName. The first accepted drawing is
 * kept in pattern1 and count moves from 0 to 1, so the next drawing is checked against it. A
 * matching second drawing is stored in AppUtils.appPattern, and an interstitial is shown with
 * SingleAppPatternToPinCallback handling its completion. Back press shows an interstitial and
 * finishes when it completes.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;

import app.listener.SingleAppPatternToPinCallback;

import com.bumptech.glide.Glide;

import patternlistener.PatternListener;

import java.util.List;

public class CLTS_SingleAppPatternLockActivity extends AppCompatActivity {

    public ImageView ivAppIcon;
    public CLTS_PatternLockView patternView;
    public TextView tvError, tvTitle, tvInfo;
    public AppLockPrefs appPrefs;
    public String pattern1, pattern2;
    /**
     * 0 before the first accepted drawing and 1 after it. It never goes higher, so every later
     * drawing is compared with pattern1.
     */
    public int count = 0;

    public Vibrator vibrator;
    public Animation shakeAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_singleapppatternlock);

        AdManager ad = AdManager.getInstance(this);
        ad.showNativeAds(this, findViewById(R.id.native_container), findViewById(R.id.native_space_img), 2);
        AdManager.getInstance(this).showBanner(this, findViewById(R.id.banner_container));
        ivAppIcon = findViewById(R.id.ivAppIcon);
        tvError = findViewById(R.id.tvError);
        tvTitle = findViewById(R.id.tvTitle);
        tvInfo = findViewById(R.id.tvInfo);
        patternView = findViewById(R.id.patternLockView);
        appPrefs = new AppLockPrefs(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);

        Glide.with(CLTS_SingleAppPatternLockActivity.this).load(AppUtils.selectedIcon).into(ivAppIcon);
        tvTitle.setText("Create a pattern for " + AppUtils.selectedName);

        if(appPrefs.isInvisiblePatternEnabled()){
            patternView.setInStealthMode(true);
        } else {
            patternView.setInStealthMode(false);
        }


        patternView.patternListeners.add(new PatternListener() {
            @Override
            public void onPatternComplete(List<CLTS_PatternLockView.PatternCell> pattern) {

                // The string from patternToString is what gets length-checked, stored and
                // compared.
                String patternValue = PermissionChecker.patternToString(patternView, pattern);
                if (patternValue.length() >= 4) { // Patterns shorter than 4 are rejected
                    if (count == 0) {
                        pattern1 = patternValue;
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("Confirm pattern");
                        tvInfo.setVisibility(View.GONE);
                        // The view is cleared so the confirming drawing starts from an empty grid.
                        patternView.clearPattern();
                        count++;
                    } else if (count == 1) {
                        pattern2 = patternValue;
                        // A mismatch leaves count at 1 and pattern1 unchanged, so the user repeats
                        // only the confirmation, not the first drawing.
                        if (pattern1.equals(pattern2)) {
                            // The pattern is saved to the shared static before the ad, so the
                            // callback run on completion can read it.
                            AppUtils.appPattern = pattern2;
                            AdManager.getInstance(CLTS_SingleAppPatternLockActivity.this).showInterstitialIn(CLTS_SingleAppPatternLockActivity.this, new SingleAppPatternToPinCallback(CLTS_SingleAppPatternLockActivity.this), AdManager.interstitialInterval);
                        } else {
                            tvError.setText("Wrong pattern try again!");
                            tvError.setTextColor(Color.parseColor("#FF4C4C"));
                            tvError.startAnimation(shakeAnimation);
                            vibrator.vibrate(500);
                            patternView.clearPattern();
                        }
                    }
                } else {
                    // A short drawing leaves count unchanged at either step; it is rejected the
                    // same way as a mismatch.
                    tvError.setText("Wrong pattern try again!");
                    tvError.setTextColor(Color.parseColor("#FF4C4C"));
                    tvError.startAnimation(shakeAnimation);
                    vibrator.vibrate(500);
                    patternView.clearPattern();
                }
            }

            @Override
            public void onPatternProgress(List<CLTS_PatternLockView.PatternCell> list) {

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
        // Back navigation waits for the interstitial to complete before finishing, so no pattern
        // is stored.
        AdManager.getInstance(CLTS_SingleAppPatternLockActivity.this).showInterstitialBack(CLTS_SingleAppPatternLockActivity.this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResume() {
        super.onResume();
    }
}
