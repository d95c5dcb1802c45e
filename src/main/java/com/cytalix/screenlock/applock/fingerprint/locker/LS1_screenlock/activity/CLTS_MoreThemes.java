package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.theme.ThemeAdapter;
import ui.listener.MoreThemesBackListener;
import ui.listener.MoreThemesSpanSizeLookup;

/**
 * All pattern styles of the screen lock in a three-column grid; ad rows span the three columns.
 */
public class CLTS_MoreThemes extends AppCompatActivity {
    public ThemeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_more_themes);
        findViewById(R.id.iv_back).setOnClickListener(new MoreThemesBackListener(this));
        adapter = new ThemeAdapter(this, this, CLTS_SLockThemes.getPatternThemes(), 3);
        showGrid(this, adapter, new MoreThemesSpanSizeLookup(this));
    }

    /** Shows a theme grid of three columns in the screen's list; the lookup gives ad rows all three. */
    public static void showGrid(AppCompatActivity screen, RecyclerView.Adapter adapter, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        RecyclerView recyclerView = screen.findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(screen, 3);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pattern may have been set up meanwhile; the marks follow the stored style.
        adapter.notifyDataSetChanged();
    }
}
