/*
 * Reads the stored PIN and pattern through AppLockPrefs and displays them: the PIN as text, and
 * the pattern drawn on a pattern view that cannot be touched, or hidden when none is set.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.applock.core.AppLockPrefs;
import ui.listener.SLockPassBackListener;

import java.util.ArrayList;

/**
 * Shows the stored screen-lock PIN and pattern.
 */
public class CLTS_ShowSLockPass extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_slock_showpass);
        AppLockPrefs prefs = new AppLockPrefs(this);
        ((TextView) findViewById(R.id.title_head)).setText("Screen Lock Password");
        findViewById(R.id.iv_back).setOnClickListener(new SLockPassBackListener(this));
        TextView tvPin = findViewById(R.id.tvPin);
        CLTS_PatternLockView patternView = findViewById(R.id.showPatternLockView);
        tvPin.setText(prefs.isScreenlockSetPin() ? "PIN: " + prefs.getPin() : "No PIN set");
        if (prefs.isScreenlockSetPattern()) {
            ArrayList<Integer> nodes = new ArrayList<>();
            // Each character becomes its numeric value, e.g. "0347" gives the nodes [0, 3, 4, 7]
            // for showPattern.
            for (char c : prefs.getPattern().toCharArray()) {
                nodes.add(Character.getNumericValue(c));
            }
            // Touch is off, so a tap cannot clear or redraw the path; showPattern puts it in the
            // finished state.
            patternView.setTouchEnabled(false);
            patternView.showPattern(nodes);
        } else {
            patternView.setVisibility(View.GONE);
        }
    }
}
