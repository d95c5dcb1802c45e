/*
 * Exit confirmation screen that shows a native ad first when AdManager.exitNativeEnabled is 1. Yes
 * closes every activity of the task with finishAffinity. When exitFinishAffinity is 1, it first
 * calls onAppExit on a newly constructed ADS_SplashActivity. No only finishes this screen and
 * returns to the one below.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.personal.adsdk.ADS_SplashActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;

public class X_ExitActivity extends AppCompatActivity {
    public TextView exit;
    public ImageView yes, no;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_activity_exit);
        if (AdManager.exitNativeEnabled == 1) {
            ViewGroup container = findViewById(R.id.native_container);
            ImageView imageView = findViewById(R.id.native_space_img);
            AdManager.getInstance(X_ExitActivity.this).showNativeAds(X_ExitActivity.this, container, imageView, 1);
        }
        exit = findViewById(R.id.txt);
        // Selecting the text view is what lets it scroll when its layout uses marquee ellipsizing.
        exit.setSelected(true);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdManager.exitFinishAffinity == 1) {
                    // Any exception from onAppExit is swallowed, so finishAffinity below still
                    // runs.
                    try {
                        ADS_SplashActivity splashActivity = new ADS_SplashActivity();
                        splashActivity.onAppExit();
                    } catch (Exception e) {
                    }
                }
                finishAffinity();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back is ignored, so the screen closes only through yes or no.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
