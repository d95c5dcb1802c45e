/*
 * Collects a recovery code from the user, stores it in AppLockPrefs, then either opens
 * MainActivity or closes. Saving runs when the save button's click animation ends. It requires a
 * non-empty trimmed code, then writes the code and two flags after a 1-second progress delay. Back
 * is intercepted while pre-setup is not complete and shows a finish-setup dialog whose buttons use
 * DismissAndFinishListener and RecoveryCodeDismissListener. The on-screen back icon is hidden,
 * leaving the system back key as the way to reach that check.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.dialog.listeners.DismissAndFinishListener;
import app.dialog.listeners.RecoveryCodeDismissListener;

import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import util.ViewInflater;

public class CLTS_SetRecoveryCodeActvity extends AppCompatActivity {

    /**
     * Created in onCreate before any listener can run. onBackPressed reads its pre-setup state,
     * and the save runnable writes through its shared editor.
     */
    public AppLockPrefs recoveryPrefs;
    public EditText edtCode;
    /**
     * Loaded once and reused for every click; the listener set on each click replaces the previous
     * one.
     */
    public Animation clickAnimation;
    public TextView tvSave;
    public ProgressDialog progressDialog;
    public ImageView iv_back;
    public TextView title_head;

    @Override
    public void onBackPressed() {
        Animation animation = AppUtils.animation;
        // Until pre-setup is marked done, back shows the finish-setup dialog instead of leaving;
        // return skips super.onBackPressed().
        if (!recoveryPrefs.isPreSetup()) {
            Dialog dialog = new Dialog(CLTS_SetRecoveryCodeActvity.this, R.style.MyDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ViewInflater.setupDialog(0, dialog.getWindow(), dialog, false, R.layout.clts_dialog_finished_setup);
            Button yesButton = (Button) dialog.findViewById(R.id.btnYes);
            Button continueButton = (Button) dialog.findViewById(R.id.btnContinue);
            yesButton.setOnClickListener(new DismissAndFinishListener(this, dialog));
            continueButton.setOnClickListener(new RecoveryCodeDismissListener(this, dialog));
            dialog.show();
            return;
        }
        // Reached only once pre-setup is done, letting normal back behaviour close the screen.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clts_activity_setrecovery);

        AdManager.getInstance(CLTS_SetRecoveryCodeActvity.this).showNativeAds(CLTS_SetRecoveryCodeActvity.this,
                (ViewGroup) findViewById(R.id.native_container),
                (ImageView) findViewById(R.id.native_space_img),
                2);

        AdManager.getInstance(CLTS_SetRecoveryCodeActvity.this).
                showBanner(CLTS_SetRecoveryCodeActvity.this,
                        (ViewGroup) findViewById(R.id.banner_container));

        AdManager.getInstance(this);
        RelativeLayout rl_anim_header = findViewById(R.id.rl_anim_header);
        AdManager.showGifHeader(CLTS_SetRecoveryCodeActvity.this,rl_anim_header);

        iv_back = findViewById(R.id.iv_back);
        title_head = findViewById(R.id.title_head);
        title_head.setText("Set Recovery Code");
        // The back icon is hidden, so leaving goes through onBackPressed and its setup check.
        iv_back.setVisibility(View.INVISIBLE);

        edtCode = (EditText) findViewById(R.id.edtCode);
        tvSave = (TextView) findViewById(R.id.tvSave);
        recoveryPrefs = new AppLockPrefs(this);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.btnclick);

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached just after starting, yet still gets onAnimationEnd
                // because the animation runs on later frames.
                tvSave.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Trimming saves input like "  1234 " as "1234". Whitespace-only input
                        // counts as empty and only shows a toast.
                        final String recoveryCode = edtCode.getText().toString().trim();
                        if (recoveryCode.isEmpty()) {
                            Toast.makeText(CLTS_SetRecoveryCodeActvity.this, "Enter Recovery Code", Toast.LENGTH_SHORT).show();
                        } else {
                            // The keyboard is hidden, and a non-cancelable progress dialog blocks
                            // input for the 1-second delay before saving.
                            PermissionChecker.hideKeyboard(CLTS_SetRecoveryCodeActvity.this);
                            progressDialog = new ProgressDialog(CLTS_SetRecoveryCodeActvity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please wait...");
                            progressDialog.show();

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissed first, so the dialog is gone before the activity
                                    // may finish below.
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    // Each write is committed synchronously. PRE_SETUP goes last,
                                    // after the code and ISSET_RECOVERY_CODE are stored, so it
                                    // becomes true only once both are saved.
                                    recoveryPrefs.editor.putString("RECOVERY_CODE", recoveryCode).commit();
                                    recoveryPrefs.editor.putBoolean("ISSET_RECOVERY_CODE", true);
                                    recoveryPrefs.editor.commit();
                                    recoveryPrefs.editor.putBoolean("PRE_SETUP", true);
                                    recoveryPrefs.editor.commit();
                                    // With startedFirstSetup true, MainActivity opens only after
                                    // the interstitial completes; otherwise the screen just closes.
                                    if (CLTS_Init_StartActivity.startedFirstSetup) {
                                        AdManager.getInstance(CLTS_SetRecoveryCodeActvity.this).showInterstitialIn(
                                                CLTS_SetRecoveryCodeActvity.this,
                                                new AdCallback() {
                                                    @Override
                                                    public void onComplete() {
                                                        Intent mainactivity = new Intent(CLTS_SetRecoveryCodeActvity.this, MainActivity.class);
                                                        CLTS_SetRecoveryCodeActvity.this.startActivity(mainactivity);
                                                        // finish runs only in onComplete, after MainActivity
                                                        // has been started, so the setup screen leaves the
                                                        // back stack.
                                                        finish();
                                                    }
                                                }, AdManager.interstitialInterval);
                                    } else {
                                        finish();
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
