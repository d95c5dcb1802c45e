/*
 * Runs a two-step confirm flow that keeps its state in firstPattern. While firstPattern is null,
 * the first drawing is awaited; otherwise it holds the drawing to confirm against. Each finished
 * drawing from the view's callback reaches onPatternDrawn, whose returned state goes back to the
 * view. A match writes the pattern, the pattern-set flag and lock type "2" in one commit. It then
 * sets AppUtils.lockTypeChanged, returns RESULT_OK and closes.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

/**
 * Sets the screen-lock pattern: draw it, draw it again to confirm. Stored as node digits
 * (SET_SCREENLOCK_PATTERN), the form CLTS_NewSLock compares with.
 */
public class CLTS_SetSLockPatternA extends AppCompatActivity {

    public AppLockPrefs prefs;
    public CLTS_PatternLockView patternLockView;
    public TextView tvMessage;
    public String firstPattern;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_slock_pattern);
        prefs = new AppLockPrefs(this);
        ((TextView) findViewById(R.id.title_head)).setText("Set Pattern");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvMessage = findViewById(R.id.tvMessage);
        patternLockView = findViewById(R.id.patternLockView);
        patternLockView.setCallBack(new CLTS_PatternLockView.PatternListener() {
            @Override
            public int onPatternDetected(CLTS_PatternLockView.PatternEvent patternEvent) {
                // Removes the brackets and dashes and trims, so the event's text becomes the bare
                // string that is checked and stored.
                return onPatternDrawn(patternEvent.pattern.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("-", "").trim());
            }
        });
    }

    public int onPatternDrawn(String pattern) {
        // Measures the stripped string; a too-short drawing leaves firstPattern as it was, so a
        // confirm attempt stays a confirm attempt.
        if (pattern.length() < 4) {
            tvMessage.setText("Connect at least 4 dots");
            return CLTS_PatternLockView.STATE_WRONG;
        }
        if (firstPattern == null) {
            firstPattern = pattern;
            tvMessage.setText("Draw pattern again to confirm");
            // Cleared so that the confirmation starts on an empty grid.
            patternLockView.clearPattern();
            return CLTS_PatternLockView.STATE_DRAWING;
        }
        if (!firstPattern.equals(pattern)) {
            // A mismatch drops the first pattern, so the next drawing starts over as a new first
            // one.
            firstPattern = null;
            tvMessage.setText("Patterns do not match, draw again");
            return CLTS_PatternLockView.STATE_WRONG;
        }
        prefs.editor.putString("SET_SCREENLOCK_PATTERN", pattern);
        prefs.editor.putBoolean("SCREENLOCK_SET_PATTERN", true);
        prefs.editor.putString("SET_SCREENLOCK_TYPE", "2");
        // One commit writes all three keys before the flag and the result are set.
        prefs.editor.commit();
        AppUtils.lockTypeChanged = true;
        setResult(RESULT_OK);
        finish();
        return CLTS_PatternLockView.STATE_CORRECT;
    }
}
