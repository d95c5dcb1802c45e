/*
 * Paints either a fixed sample pattern or a PIN pad label over the colour in
 * AppUtils.previewColor, chosen by AppUtils.colorPreviewType. On Apply it stores that colour
 * string and theme number 1, then closes.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.Arrays;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

/**
 * Shows the app-lock screen in the colour AppUtils.previewColor (pattern for colorPreviewType 0,
 * PIN pad for 1); Apply stores THEME_NO 1 and THEME_COLOR_CODE.
 */
public class CLTS_ColorPreviewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_color_preview);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as a
        // code without the leading #.
        findViewById(R.id.lytRoot).setBackgroundColor(Color.parseColor(AppUtils.previewColor));
        CLTS_PatternLockView patternLockView = findViewById(R.id.patternLockView);
        // Touch is off so a tap cannot clear the sample path [0, 3, 4, 7, 8].
        patternLockView.setTouchEnabled(false);
        patternLockView.showPattern(Arrays.asList(0, 3, 4, 7, 8));
        // Any colorPreviewType other than 0 shows the PIN pad view instead of the pattern.
        patternLockView.setVisibility(AppUtils.colorPreviewType == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvPinPad).setVisibility(AppUtils.colorPreviewType == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnApply).setOnClickListener(v -> {
            AppLockPrefs prefs = new AppLockPrefs(this);
            prefs.editor.putString("THEME_COLOR_CODE", AppUtils.previewColor);
            prefs.setThemeNo(1);
            Toast.makeText(this, "Theme Applied", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
