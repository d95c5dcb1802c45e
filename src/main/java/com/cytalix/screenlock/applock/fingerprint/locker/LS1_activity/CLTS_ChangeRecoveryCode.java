/*
 * Lets the user replace the stored recovery code. Tapping save plays a click animation; when it
 * ends, the trimmed text is checked. A non-empty value is written to AppLockPrefs after a
 * two-second "Please Wait" dialog that cannot be cancelled. Both the back arrow and a completed
 * save leave through onBackPressed, which finishes the activity only from the ad manager's
 * completion callback.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.applock.core.AppLockPrefs;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

public class CLTS_ChangeRecoveryCode extends AppCompatActivity {
    public ImageView backButton;
    public EditText codeInput;
    public ProgressDialog progressDialog;
    public AppLockPrefs preferences;
    public TextView saveButton;
    public Animation buttonAnimation;
    public TextView titleText;

    @Override
    public void onBackPressed() {
        // finish is called only inside the ad callback, so the screen stays open until the
        // interstitial flow reports completion.
        AdManager.getInstance(CLTS_ChangeRecoveryCode.this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.clts_activity_changerecoverycode);
        AdManager.getInstance(CLTS_ChangeRecoveryCode.this).showNativeAds(this,(ViewGroup) findViewById(R.id.native_container)
                ,(ImageView) findViewById(R.id.native_space_img),2);

        AdManager.getInstance(CLTS_ChangeRecoveryCode.this).showBanner(this,(ViewGroup) findViewById(R.id.banner_container));
        AdManager.getInstance(CLTS_ChangeRecoveryCode.this);
        AdManager.showGifHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.title_head);
        titleText.setText("Change Recovery Code");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        codeInput = (EditText) findViewById(R.id.edtCode);
        saveButton = (TextView) findViewById(R.id.tvSave);
        preferences = new AppLockPrefs(CLTS_ChangeRecoveryCode.this);

        buttonAnimation = AnimationUtils.loadAnimation(CLTS_ChangeRecoveryCode.this, R.anim.btnclick);


        // Each tap restarts the animation and sets a new listener, replacing the earlier one, so a
        // tap leads to at most one save check.
        saveButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
               saveButton.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The value is read only when the animation ends, and trimmed, so input
                        // made only of spaces counts as empty and is rejected with a toast.
                        String recoveryCode = codeInput.getText().toString().trim();
                        if (recoveryCode.isEmpty()) {
                            Toast.makeText(CLTS_ChangeRecoveryCode.this, "Enter Recovery Code", Toast.LENGTH_SHORT).show();
                        } else {
                            progressDialog = new ProgressDialog(CLTS_ChangeRecoveryCode.this);
                            // Cannot be cancelled, so the user cannot dismiss the wait dialog
                            // before the delayed save runs.
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            // A Handler made with no looper posts to the current thread's looper,
                            // here the main thread, so the delayed save can safely touch views and
                            // show toasts.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The check avoids dismissing a dialog that is no longer
                                    // showing when the two seconds are up.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    PermissionChecker.hideKeyboard(CLTS_ChangeRecoveryCode.this);
                                    // The code is committed at once; the flag marking a recovery
                                    // code as set is put next and written by the following commit.
                                    preferences.editor.putString("RECOVERY_CODE", recoveryCode).commit();
                                    preferences.editor.putBoolean("ISSET_RECOVERY_CODE", true);
                                    preferences.editor.commit();
                                    Toast.makeText(CLTS_ChangeRecoveryCode.this, "Recovery Code Changed", Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            }, 2000);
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
