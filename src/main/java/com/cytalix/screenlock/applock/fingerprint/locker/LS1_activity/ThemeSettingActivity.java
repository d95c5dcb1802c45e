/*
 * Shows a screen with a theme button and a settings button, and every way out of it first goes
 * through an interstitial from the shared ad manager. onCreate inflates the layout and fills the
 * native ad, animated header and banner containers. It then wires three icons: the theme and
 * setting icons each start their screen only from the ad callback, and the back icon reuses
 * onBackPressed. onBackPressed finishes the activity the same way.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity.CLTS_ThemesActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.AdCallback;

/**
 * This activity is used for show option to navigate themes and setting
 */

public class ThemeSettingActivity extends AppCompatActivity {

    /**
     * These are assigned in onCreate after setContentView and are null before it runs.
     */
    public ImageView themeIcon;
    public ImageView settingIcon;
    public ImageView backIcon;

    @Override
    public void onBackPressed() {
        // finish is called only inside onComplete, so the activity stays open until the ad manager
        // invokes the callback.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findViewById calls below, which look up views in this layout
        // and would return null without it.
        setContentView(R.layout.activity_theme_setting);

        AdManager.getInstance(this).showNativeAds(this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 1);

        AdManager.getInstance(this).showGifHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header));

        AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.banner_container));

        themeIcon = findViewById(R.id.ivTheme);
        settingIcon = findViewById(R.id.ivSetting);
        backIcon = findViewById(R.id.iv_back);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed gives the back icon the same
                // interstitial-then-finish path as the system back key.
                onBackPressed();
            }
        });

        themeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(ThemeSettingActivity.this).showInterstitialIn(ThemeSettingActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // The activity is not finished here, so it stays on the back stack and
                        // back from the theme screen returns to it.
                        startActivity(new Intent(ThemeSettingActivity.this, CLTS_ThemesActivity.class));
                    }
                }, AdManager.interstitialInterval);
            }
        });

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(ThemeSettingActivity.this).showInterstitialIn(ThemeSettingActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // This follows the same pattern as the theme icon: the settings screen
                        // opens only when the interstitial callback fires, and this screen stays
                        // underneath.
                        startActivity(new Intent(ThemeSettingActivity.this, CLTS_SettingActivity.class));
                    }
                }, AdManager.interstitialInterval);
            }

        });
    }
}
