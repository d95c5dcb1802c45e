/*
 * Builds four horizontal lists of app-lock themes: two of colour codes, and two of image names for
 * pattern dots and PIN keys. Each list has its own adapter, given this activity, its themes, prefs
 * and an application context. On resume every adapter is asked to rebind, so the lists reflect
 * what was stored while another screen was open.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.List;

import app.applock.core.AppLockPrefs;
import app.lock.theme.PatternColorAdapter;
import app.lock.theme.PatternCustomAdapter;
import app.lock.theme.PinColorAdapter;
import app.lock.theme.PinCustomAdapter;
import core.AppContext;
import thememodel.ColorTheme;
import thememodel.CustomTheme;

/**
 * App-lock themes: colour and image themes for the pattern and the PIN lock screens. A tap opens
 * the preview, which applies the theme.
 */
public class CLTS_ThemesActivity extends AppCompatActivity {
    /**
     * Ten colour strings with a leading #, the form Color.parseColor reads; each becomes one
     * ColorTheme.
     */
    public static final String[] colorCodes = {"#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3", "#009688", "#4CAF50", "#FF9800", "#795548", "#607D8B"};
    public RecyclerView patternColorList, pinColorList, patternCustomList, pinCustomList;
    public RecyclerView.Adapter[] adapters;

    /**
     * Builds a new list on each call, so the pattern and PIN colour adapters get separate lists.
     */
    public static List<ColorTheme> getColorThemes() {
        List<ColorTheme> themes = new ArrayList<>();
        for (String colorCode : colorCodes) themes.add(new ColorTheme(colorCode));
        return themes;
    }

    /** Image themes: drawable names of a node/key and of its selected state, under the given prefix. */
    public static List<CustomTheme> getCustomThemes(String prefix) {
        List<CustomTheme> themes = new ArrayList<>();
        // Three themes per prefix, e.g. "clts_theme_pdot_" gives clts_theme_pdot_1 paired with
        // clts_theme_pdot_1_s, up to clts_theme_pdot_3.
        for (int i = 1; i <= 3; i++) themes.add(new CustomTheme(prefix + i, prefix + i + "_s"));
        return themes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_themes);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        AppLockPrefs prefs = new AppLockPrefs(this);
        AppContext appContext = new AppContext(this);
        patternColorList = findViewById(R.id.rvPatternColor);
        pinColorList = findViewById(R.id.rvPinColor);
        patternCustomList = findViewById(R.id.rvPatternCustom);
        pinCustomList = findViewById(R.id.rvPinCustom);
        // The order must match the lists array below, since adapters[i] is set on lists[i].
        adapters = new RecyclerView.Adapter[]{
                new PatternColorAdapter(this, this, getColorThemes(), prefs, appContext, 20),
                new PinColorAdapter(this, this, getColorThemes(), prefs, appContext, 20),
                new PatternCustomAdapter(this, this, getCustomThemes("clts_theme_pdot_"), prefs, appContext, 20),
                new PinCustomAdapter(this, this, getCustomThemes("clts_theme_pkey_"), prefs, appContext, 20)};
        RecyclerView[] lists = {patternColorList, pinColorList, patternCustomList, pinCustomList};
        for (int i = 0; i < lists.length; i++) {
            lists[i].setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            lists[i].setAdapter(adapters[i]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A theme applied in a preview moves the mark.
        for (RecyclerView.Adapter adapter : adapters) adapter.notifyDataSetChanged();
    }
}
