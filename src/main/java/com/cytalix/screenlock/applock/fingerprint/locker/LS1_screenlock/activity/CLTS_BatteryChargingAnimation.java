/*
 * Builds the list of charging animations by probing the raw resources batryanimation1 to
 * batryanimation40. It shows the names that exist in a two-column grid. The adapter receives the
 * activity and the names, along with a listener that overrides nothing.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.listener.SelectionListener;
import app.theme.BatteryAnimationAdapter;

import java.util.ArrayList;

/**
 * Picker of the charging animation shown on the lock screen: every raw "batryanimationN".
 */
public class CLTS_BatteryChargingAnimation extends AppCompatActivity {

    public RecyclerView recyclerView;
    public BatteryAnimationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_battery_animation);
        ((TextView) findViewById(R.id.title_head)).setText("Charging Animation");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ArrayList<String> names = new ArrayList<>();
        // Names past 40 are never offered, and gaps in the numbering are skipped rather than
        // treated as an error.
        for (int i = 1; i <= 40; i++) {
            // getIdentifier returns 0 when no raw resource of that name exists, so only bundled
            // files are listed.
            if (getResources().getIdentifier("batryanimation" + i, "raw", getPackageName()) != 0) {
                names.add("batryanimation" + i);
            }
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BatteryAnimationAdapter(this, this, names, new SelectionListener() {
        });
        recyclerView.setAdapter(adapter);
    }
}
