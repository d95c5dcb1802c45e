package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import java.util.ArrayList;
import java.util.List;

import app.applock.core.AppLockPrefs;
import app.model.Theme;
import app.theme.PatternThemeAdapter;
import app.theme.PinThemeStripAdapter;
import ui.listener.SLockThemesBackListener;

/**
 * Screen-lock themes: a strip of pattern styles and a strip of PIN key styles (five each), with
 * "more" buttons to the full grids. Choosing a style is done by the adapters' click listeners.
 */
public class CLTS_SLockThemes extends AppCompatActivity {
    public RecyclerView patternRecyclerView, pinRecyclerView;
    public PatternThemeAdapter patternAdapter;
    public PinThemeStripAdapter pinAdapter;

    /** Pattern styles: node image, node image of a drawn path, line colour. The first is the default style. */
    public static List<Theme> getPatternThemes() {
        List<Theme> themes = new ArrayList<>();
        String[] lineColors = {"#FFFFFF", "#F44336", "#4CAF50", "#2196F3", "#FFEB3B", "#9C27B0", "#FF9800"};
        for (int i = 1; i <= lineColors.length; i++) {
            themes.add(new Theme("clts_ic_pimg_" + i, "clts_ic_pimg_" + i, lineColors[i - 1]));
        }
        return themes;
    }

    /** PIN key backgrounds; "empty" is the default plain key. */
    public static List<Theme> getPinThemes() {
        List<Theme> themes = new ArrayList<>();
        themes.add(new Theme("empty", "empty", "#FFFFFF"));
        for (int i = 1; i <= 6; i++) {
            themes.add(new Theme("clts_pin_bg_" + i, "clts_pin_bg_" + i, "#FFFFFF"));
        }
        return themes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_slock_themes);
        // The strip's click listeners read the prefs through this static, as LS1_ScreenLock sets it.
        LS1_AppLockScreen.appLockPrefs = new AppLockPrefs(this);
        findViewById(R.id.iv_back).setOnClickListener(new SLockThemesBackListener(this));
        patternRecyclerView = findViewById(R.id.rvPatternThemes);
        pinRecyclerView = findViewById(R.id.rvPinThemes);
        patternAdapter = new PatternThemeAdapter(this, this, getPatternThemes(), 0);
        pinAdapter = new PinThemeStripAdapter(this, this, getPinThemes(), 0);
        patternRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pinRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        patternRecyclerView.setAdapter(patternAdapter);
        pinRecyclerView.setAdapter(pinAdapter);
        findViewById(R.id.btnMorePattern).setOnClickListener(v -> startActivity(new Intent(this, CLTS_MoreThemes.class)));
        findViewById(R.id.btnMorePin).setOnClickListener(v -> startActivity(new Intent(this, CLTS_MPinThemesActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A style chosen in a grid moves the marks here too.
        patternAdapter.notifyDataSetChanged();
        pinAdapter.notifyDataSetChanged();
    }
}
