/*
 * Shows the terms screen that X_LaunchActivity opens when AdManager.defaultIndex is not 0. A
 * native ad fills the top, and two links open PrivacyTermsSubActivity. The checkbox saves its
 * state under the preference key TermCondition. The accept text reads that key back. When it is
 * true, the entry interstitial runs and its onComplete picks the next screen. When it is false,
 * the user is told to check the box. Back is swallowed, so this screen closes only through the
 * accept path.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.PermissionMainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_StartActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;

public class PrivacyTermsStartActivity extends AppCompatActivity {
    /**
     * The box saves its state on every change, but the accept handler reads the saved preference
     * rather than this view.
     */
    public CheckBox cb_check;
    public TextView iagree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad3_activity_term_condition);
        ViewGroup container = findViewById(R.id.native_container);
        ImageView imageView = findViewById(R.id.native_space_img);
        AdManager.getInstance(PrivacyTermsStartActivity.this).showFirstNativeAd(PrivacyTermsStartActivity.this, container, imageView, 2);
        cb_check = findViewById(R.id.cb_check1);
        iagree = findViewById(R.id.iagree);
        // The two links open the bundled pages: value 1 the privacy policy, 2 the terms of use.
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyTermsStartActivity.this, PrivacyTermsSubActivity.class).putExtra("value", 1));
            }
        });
        findViewById(R.id.tv_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyTermsStartActivity.this, PrivacyTermsSubActivity.class).putExtra("value", 2));
            }
        });
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The saved value always ends up equal to isChecked: a true is read again from the
                // box, which is the same state, and a false stays false.
                boolean isAgree = isChecked;
                if (isAgree) {
                    isAgree = cb_check.isChecked();
                } else {
                    isAgree = false;
                }
                PermissionChecker.saveBoolean(PrivacyTermsStartActivity.this, isAgree, "TermCondition");
            }
        });
        iagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings =
                        PreferenceManager.getDefaultSharedPreferences(PrivacyTermsStartActivity.this);
                // The key is read with false as the default, so a user who never touched the box
                // counts as not agreed.
                boolean isCheck = settings.getBoolean("TermCondition", false);
                if (isCheck) {
                    // Navigation waits for onComplete, so the next screen opens only after the
                    // interstitial flow reports that it is finished.
                    AdManager.getInstance(PrivacyTermsStartActivity.this).showInterstitialIn(PrivacyTermsStartActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent i;
                            // Permissions are checked first. Only when hasPermissions is true does
                            // startScreenEnabled pick the screen: 1 gives X_StartActivity and any
                            // other value gives CLTS_Init_StartActivity.
                            if (!PermissionChecker.hasPermissions(PrivacyTermsStartActivity.this)) {
                                i = new Intent(PrivacyTermsStartActivity.this, PermissionMainActivity.class);
                            } else {
                                if (AdManager.startScreenEnabled == 1) {
                                    i = new Intent(PrivacyTermsStartActivity.this, X_StartActivity.class);
                                } else {
                                    i = new Intent(PrivacyTermsStartActivity.this, CLTS_Init_StartActivity.class);
                                }
                            }
                            startActivity(i);
                            // Finishing here keeps this screen off the back stack, so back from
                            // the next screen does not return to it.
                            finish();
                        }
                    }, AdManager.interstitialInterval);
                } else {
                    isCheck = settings.getBoolean("TermCondition", false);
                    if (!isCheck) {
                        // The feedback for a missing agreement is a short toast plus the ad3_shake
                        // animation on the checkbox.
                        Toast.makeText(PrivacyTermsStartActivity.this, "Please Check Terms & Condition", Toast.LENGTH_SHORT).show();
                        Animation shake_animation = AnimationUtils.loadAnimation(PrivacyTermsStartActivity.this,
                                R.anim.ad3_shake);
                        cb_check.startAnimation(shake_animation);
                    }
                }
            }
        });
    }

    /**
     * This empty override never calls super, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
