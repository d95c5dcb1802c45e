package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.theme.PinThemeAdapter;
import ui.listener.MPinThemesBackListener;
import ui.listener.MPinThemesSpanSizeLookup;

/**
 * All PIN key styles of the screen lock in a three-column grid; ad rows span the three columns.
 */
public class CLTS_MPinThemesActivity extends AppCompatActivity {
    public PinThemeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_more_pin_themes);
        findViewById(R.id.iv_back).setOnClickListener(new MPinThemesBackListener(this));
        adapter = new PinThemeAdapter(this, this, CLTS_SLockThemes.getPinThemes(), 3);
        CLTS_MoreThemes.showGrid(this, adapter, new MPinThemesSpanSizeLookup(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The PIN may have been set up meanwhile; the marks follow the stored style.
        adapter.notifyDataSetChanged();
    }
}
