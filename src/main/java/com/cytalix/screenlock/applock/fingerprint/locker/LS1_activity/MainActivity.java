/*
 * Main hub screen that shows ads and opens the app-lock, screen-lock and general-settings screens,
 * each after an interstitial. Back goes to the start screen when startScreenEnabled is 1.
 * Otherwise it may show an exit prompt and then calls handleExit, which chooses between a rating
 * fragment, an interstitial followed by the exit screen, or AdManager's exit dialog. When overlay
 * permission is missing at creation, a dialog that cannot be cancelled asks for it, and onResume
 * dismisses it once the permission is granted.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;

import app.dialog.listeners.OverlayPermissionClickListener;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_GeneralScreen;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_ExitActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_MoreAppDataActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_StartActivity;

import androidx.appcompat.app.AppCompatActivity;

import rating.RateFragment;
import rating.ResultCallback;

public class MainActivity extends AppCompatActivity {

    public ImageView homeButton, screenLockButton, generalSettingButton, backButton;
    /**
     * Stays null when overlay permission was already granted in onCreate, which is why onResume
     * checks for null.
     */
    public Dialog permissionDialog;
    public Button overlayButton;
    public RateFragment rateFragment;
    public static final int defaultCode = 0;

    @Override
    public void onBackPressed() {
        // Each ad flag counts as on only when it equals 1. With startScreenEnabled on, back never
        // reaches handleExit.
        if (AdManager.startScreenEnabled == 1) {
            AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
                @Override
                public void onComplete() {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, X_StartActivity.class));
                }
            }, AdManager.interstitialInterval);
        } else {
            if (AdManager.exitDialogEnabled == 1) {
                // handleExit runs only from the prompt's result callback.
                PermissionChecker.showExitPrompt(this, new ResultCallback() {
                    @Override
                    public void onResult() {
                        MainActivity.this.handleExit();
                    }
                });
            } else {
                this.handleExit();
            }
        }
    }

    /**
     * The rating fragment is shown only when the exit preference is false,
     * RateFragment.rateSkipped is false and rateEnabled is 1. Otherwise the back-interstitial flag
     * chooses between the exit screen and AdManager's exit dialog.
     */
    public final void handleExit() {
        if (!this.getSharedPreferences("MyPrefFileExit", Context.MODE_PRIVATE).getBoolean("exit", false) &&
                !RateFragment.rateSkipped && AdManager.rateEnabled == 1) {
            // A new fragment is made only when none exists or R() returns false. Any exception
            // while showing it is swallowed without logging.
            if (this.rateFragment == null || !this.rateFragment.R()) {
                try {
                    this.rateFragment = new RateFragment();
                    this.rateFragment.N0(getSupportFragmentManager(), "Z_RateFragment");
                } catch (Exception e) {
                }
            }
        } else if (AdManager.backInterstitialEnabled == 1) {
            AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(MainActivity.this, X_ExitActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            }, AdManager.interstitialInterval);
        } else {
            AdManager.showExitDialog(this);
        }
    }

    /**
     * Stays false when the launching intent has no ispermission extra.
     */
    public boolean hasPermissionExtra = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        if (this.getIntent().hasExtra("ispermission")) {
            this.hasPermissionExtra = this.getIntent().getBooleanExtra("ispermission", false);
        }
        // The alternate native ad is used only when defaultIndex is not 1, the screen was not
        // opened with the ispermission extra, and startScreenEnabled is not 1.
        if (AdManager.defaultIndex != 1 && !this.hasPermissionExtra &&
                AdManager.startScreenEnabled != 1) {
            AdManager.getInstance(this).showFirstNativeAd(this, (ViewGroup) this.findViewById(R.id.native_container),
                    (ImageView) this.findViewById(R.id.native_space_img), 1);
        } else {
            AdManager.getInstance(this).showNativeAds(this, (ViewGroup) this.findViewById(R.id.native_container),
                    (ImageView) this.findViewById(R.id.native_space_img), 1);
        }
        AdManager.getInstance(this);
        AdManager.showLottieHeader(this, (RelativeLayout) this.findViewById(R.id.rl_anim_header),
                X_MoreAppDataActivity.class);
        AdManager.getInstance(this).showBanner(this, (ViewGroup) this.findViewById(R.id.banner_container));
        this.homeButton = this.findViewById(R.id.ivHome);
        this.screenLockButton = this.findViewById(R.id.ivScreenLock);
        this.generalSettingButton = this.findViewById(R.id.ivGeneralSetting);
        this.backButton = this.findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.onBackPressed();
            }
        });
        // Each of the three buttons starts its screen only inside the interstitial callback.
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(MainActivity.this).showInterstitialIn(MainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, LS1_AppLockScreen.class));
                    }
                }, AdManager.interstitialInterval);
            }
        });
        this.screenLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(MainActivity.this).showInterstitialIn(MainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, LS1_ScreenLock.class));
                    }
                }, AdManager.interstitialInterval);
            }
        });
        this.generalSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(MainActivity.this).showInterstitialIn(MainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, LS1_GeneralScreen.class));
                    }
                }, AdManager.interstitialInterval);
            }
        });
        // The dialog is not cancelable, so the only way out is its button. The button's listener
        // gets this activity.
        if (!PermissionChecker.hasOverlayPermission(this)) {
            this.permissionDialog = new Dialog(this, R.style.MyDialog);
            this.permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.permissionDialog.setContentView(R.layout.overlay_dialog_permisson_info);
            this.permissionDialog.setCancelable(false);
            LinearLayout overlay_linearLayout = this.permissionDialog.findViewById(R.id.lytOverlayView);
            this.overlayButton = this.permissionDialog.findViewById(R.id.btnOverLay);
            this.overlayButton.setOnClickListener(new OverlayPermissionClickListener(this));
            this.permissionDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the dialog when the user comes back with the permission granted. If the
        // permission is still missing, the dialog stays open.
        if (PermissionChecker.hasOverlayPermission(this) && this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }
    }
}
