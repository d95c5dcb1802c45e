// Stand-in for the maker's ad SDK splash activity (com.personal.adsdk.ADS_SplashActivity): no config or ad; loadSplashAds hands on to onSplashDone().
package com.personal.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.SplashCallback;

/**
 * Stand-in for the maker's ad SDK splash activity. No config is fetched and no splash ad is
 * shown: the splash step just ends, and the app's callback runs on the main thread.
 */
public class ADS_SplashActivity extends AppCompatActivity {

    public ADS_SplashActivity() {
    }

    public void loadSplashAds(Activity activity, int versionCode, final SplashCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSplashDone();
            }
        });
    }

    /** The SDK's exit hook; nothing to release here. */
    public void onAppExit() {
    }
}
