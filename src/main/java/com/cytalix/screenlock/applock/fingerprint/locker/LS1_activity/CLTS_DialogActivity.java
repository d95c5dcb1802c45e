/*
 * Shows the overlay-permission info layout as its own activity, and its OK control just closes it.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

public class CLTS_DialogActivity extends AppCompatActivity {
    public TextView okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.clts_dialog_permisson_overlay);
        TextView infoText = (TextView) findViewById(R.id.tvInfo);
        // OK is the only control given a handler; finishing returns to whichever screen started
        // this activity.
        TextView textView = (TextView) findViewById(R.id.tvOk);
        this.okButton = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CLTS_DialogActivity.this.finish();
            }
        });
    }
}
