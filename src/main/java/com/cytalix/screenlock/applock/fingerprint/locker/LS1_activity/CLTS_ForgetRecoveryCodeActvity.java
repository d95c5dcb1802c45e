/*
 * Checks a typed recovery code against the one stored in AppLockPrefs and, on a match, opens a
 * lock setup screen. The save button plays a click animation, and the input is read only when that
 * animation ends. A non-empty code shows a one-second progress dialog that cannot be cancelled,
 * and the comparison then runs on the main thread. After a match, the static flags
 * AppUtils.isChangeLock and AppUtils.isPatternLock pick the next screen, and each navigation waits
 * for the interstitial ad callback. Back presses also pass through an interstitial before the
 * screen closes.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

public class CLTS_ForgetRecoveryCodeActvity extends AppCompatActivity {

    public ImageView backButton;
    public TextView titleText;
    public TextView saveButton;
    public EditText codeEditText;
    public AppLockPrefs appPrefs;
    public Animation buttonAnimation;
    /**
     * Kept in a field so the delayed runnable can dismiss the dialog that the same submit created;
     * each valid submit replaces it with a new dialog.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // Closing waits for AdManager's onComplete callback, so finish runs only after the ad step
        // reports done.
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
        setContentView(R.layout.clts_activity_forgetrecoverycode);
        AdManager.getInstance(this).showNativeAds(this, findViewById(R.id.native_container), findViewById(R.id.native_space_img), 2);
        AdManager.getInstance(this).showBanner(this, findViewById(R.id.banner_container));
        AdManager.getInstance(this).showGifHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.title_head);

        titleText.setText("Forget Password");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow goes through onBackPressed so it takes the same ad-then-finish
                // path as the system back key.
                onBackPressed();
            }
        });

        codeEditText = findViewById(R.id.edtCode);
        saveButton = findViewById(R.id.tvSave);
        appPrefs = new AppLockPrefs(CLTS_ForgetRecoveryCodeActvity.this);
        buttonAnimation = AnimationUtils.loadAnimation(CLTS_ForgetRecoveryCodeActvity.this, R.anim.btnclick);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButton.startAnimation(buttonAnimation);
                // The same Animation object is reused on every click and holds one listener, so
                // each click replaces the previous listener before the animation ends.
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Trimming means whitespace-only input counts as empty: "   " becomes ""
                        // and shows the Enter Recovery Code toast.
                        String code = codeEditText.getText().toString().trim();
                        if (code.isEmpty()) {
                            Toast.makeText(CLTS_ForgetRecoveryCodeActvity.this, "Enter Recovery Code", Toast.LENGTH_SHORT).show();

                        } else {
                            progressDialog = new ProgressDialog(CLTS_ForgetRecoveryCodeActvity.this);
                            // With cancel disabled, back cannot close the dialog during the
                            // one-second wait.
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please wait...");
                            progressDialog.show();
                            // Posting to the main looper runs the check on the UI thread 1000 ms
                            // later, where it may touch views and start activities.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // The match is exact and case-sensitive, and only the input is
                                    // trimmed: a stored "ab12" matches " ab12 " but not "AB12".
                                    if (appPrefs.getRecoveryCode().equals(code)) {
                                        PermissionChecker.hideKeyboard(CLTS_ForgetRecoveryCodeActvity.this);

                                        // When isChangeLock is set, isPatternLock chooses between
                                        // pattern setup and PIN setup, and only this activity is
                                        // finished.
                                        if (AppUtils.isChangeLock) {
                                            AdManager.getInstance(CLTS_ForgetRecoveryCodeActvity.this).showInterstitialIn(CLTS_ForgetRecoveryCodeActvity.this, new AdCallback() {
                                                @Override
                                                public void onComplete() {
                                                    if (AppUtils.isPatternLock) {
                                                        startActivity(new Intent(CLTS_ForgetRecoveryCodeActvity.this, CLTS_FirstTimePatternActivity.class));
                                                    } else {
                                                        startActivity(new Intent(CLTS_ForgetRecoveryCodeActvity.this, CLTS_FirstTimeLockPinActivity.class));
                                                    }
                                                    finish();
                                                }
                                            }, AdManager.interstitialInterval);
                                        } else {
                                            AdManager.getInstance(CLTS_ForgetRecoveryCodeActvity.this).showInterstitialIn(CLTS_ForgetRecoveryCodeActvity.this, new AdCallback() {
                                                @Override
                                                public void onComplete() {
                                                    // The first-time and lock flags are cleared before
                                                    // pattern setup opens, and finishAffinity also
                                                    // closes the activities below this one in the task
                                                    // that share its affinity, so back cannot return to
                                                    // them.
                                                    appPrefs.setFirstTime(false);
                                                    appPrefs.setLock(false);
                                                    startActivity(new Intent(CLTS_ForgetRecoveryCodeActvity.this, CLTS_FirstTimePatternActivity.class));
                                                    finishAffinity();
                                                }
                                            }, AdManager.interstitialInterval);
                                        }
                                    } else {
                                        // On a wrong code the screen stays open with the input
                                        // unchanged, so the user can try again.
                                        Toast.makeText(CLTS_ForgetRecoveryCodeActvity.this, "Invalid Recovery Code", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 1000);

                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });


    }
}
