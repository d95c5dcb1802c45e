package com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.Arrays;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

/**
 * Shows the app-lock screen with the image theme in AppUtils (pattern dots from the preview
 * drawables for customPreviewType 0, PIN dots and keys from the preview resource ids for 1); Apply
 * stores THEME_NO 2, THEME_CUSTOM_NO (normal image) and THEME_CUSTOM_NO1 (selected image).
 */
public class CLTS_CustomPreviewActivity extends AppCompatActivity {
    public static final int[] keyIds = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5,
            R.id.num6, R.id.num7, R.id.num8, R.id.num9, R.id.numback, R.id.ivDot3, R.id.ivDot4};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_custom_preview);
        CLTS_PatternLockView patternLockView = findViewById(R.id.patternLockView);
        View pinView = findViewById(R.id.lytPinView);
        if (AppUtils.customPreviewType == 0) {
            pinView.setVisibility(View.GONE);
            patternLockView.setTouchEnabled(false);
            patternLockView.setDotDrawables(AppUtils.previewNormalDrawable, AppUtils.previewSelectedDrawable);
            patternLockView.showPattern(Arrays.asList(0, 3, 4, 7, 8));
        } else {
            patternLockView.setVisibility(View.GONE);
            // Two digits entered: the first two dots in the selected image.
            for (int id : keyIds) ((ImageView) findViewById(id)).setImageResource(AppUtils.previewNormalResId);
            ((ImageView) findViewById(R.id.ivDot1)).setImageResource(AppUtils.previewSelectedResId);
            ((ImageView) findViewById(R.id.ivDot2)).setImageResource(AppUtils.previewSelectedResId);
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnApply).setOnClickListener(v -> {
            AppLockPrefs prefs = new AppLockPrefs(this);
            prefs.editor.putString("THEME_CUSTOM_NO", AppUtils.previewNormalImageName);
            prefs.editor.putString("THEME_CUSTOM_NO1", AppUtils.previewSelectedImageName);
            prefs.setThemeNo(2);
            Toast.makeText(this, "Theme Applied", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
