/*
 * Home hub reached after setup. It fills the ad slots: a native ad, a banner, an animated header
 * and, when enabled, three GIF tiles. It also wires the share, rate, privacy and start buttons.
 * Start runs the entry interstitial and then opens CLTS_Init_StartActivity while keeping this
 * screen. Back may first show an exit prompt. After that, showRateOrExit chooses the rating
 * fragment, a back interstitial that leads to X_ExitActivity, or AdManager's exit dialog. Static
 * fields such as AdManager.gifIndex and RateFragment.rateSkipped carry state between this screen
 * and others.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AnimOneClickListener;
import app.ads.AnimThreeClickListener;
import app.ads.AnimTwoClickListener;
import app.ads.PermissionChecker;

import rating.RateFragment;
import rating.ResultCallback;

import com.bumptech.glide.Glide;

public class X_StartActivity extends AppCompatActivity {

    public ImageView startNav, shareNav, privacyNav, rateNav;
    public TextView title_head;
    public static final int defaultValue = 0;
    /**
     * This is true only when the activity is launched with the extra ispermission set to true.
     */
    public boolean fromPermission = false;
    public RateFragment rateFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_activity_start);
        if (getIntent().hasExtra("ispermission")) {
            fromPermission = getIntent().getBooleanExtra("ispermission", false);
        }
        ViewGroup container = findViewById(R.id.native_container);
        ImageView imageView = findViewById(R.id.native_space_img);
        // showNativeAds is used when defaultIndex is 1 or the screen came from the permission
        // flow; in every other case showFirstNativeAd is used.
        if (AdManager.defaultIndex == 1 || fromPermission) {
            AdManager.getInstance(X_StartActivity.this).showNativeAds(X_StartActivity.this, container, imageView, 1);
        } else {
            AdManager.getInstance(X_StartActivity.this).showFirstNativeAd(X_StartActivity.this,
                    container, imageView, 1);
        }
        AdManager.getInstance(X_StartActivity.this);

        RelativeLayout rl_anim1 = findViewById(R.id.rl_anim1);
        RelativeLayout rl_anim2 = findViewById(R.id.rl_anim2);
        RelativeLayout rl_anim3 = findViewById(R.id.rl_anim3);
        // The tiles appear only when both animEnabled and adsEnabled are 1; otherwise all three
        // containers are hidden.
        if (AdManager.animEnabled == 1 && AdManager.adsEnabled == 1) {
            rl_anim1.setVisibility(View.VISIBLE);
            rl_anim2.setVisibility(View.VISIBLE);
            rl_anim3.setVisibility(View.VISIBLE);

            LayoutInflater layoutInflater = getLayoutInflater();
            View view1 = layoutInflater.inflate(R.layout.sdk_qureka_anim_header, null);
            rl_anim1.addView(view1);
            ImageView iv_anim = view1.findViewById(R.id.iv_anim);
            try {
                // gifIndex is a static cursor that wraps to 0 at the list size, so the tiles step
                // through gifUrls in turn. Example: with 4 URLs and gifIndex 3, this tile uses
                // index 3, the second wraps to 0, the third uses 1, and gifIndex is left at 2. An
                // empty or null list throws inside the try and is only logged, so no image is
                // loaded into the tile.
                if (AdManager.gifIndex == AdManager.gifUrls.size()) {
                    AdManager.gifIndex = 0;

                }
                Glide.with(this)
                        .load(AdManager.gifUrls.get(AdManager.gifIndex))
                        .into(iv_anim);
                AdManager.gifIndex++;
            } catch (Exception ex) {
                Log.e("pol_m1", "show_anims_3btn: ");
            }
            // Each tile gets its own listener class, One, Two or Three, bound to this activity.
            iv_anim.setOnClickListener(new AnimOneClickListener(X_StartActivity.this));

            View view2 = layoutInflater.inflate(R.layout.sdk_qureka_anim_header, null);
            rl_anim2.addView(view2);
            ImageView iv_anim2 = view2.findViewById(R.id.iv_anim);
            try {
                if (AdManager.gifIndex == AdManager.gifUrls.size()) {
                    AdManager.gifIndex = 0;

                }
                Glide.with(this)
                        .load(AdManager.gifUrls.get(AdManager.gifIndex))
                        .into(iv_anim2);
                AdManager.gifIndex++;
            } catch (Exception ex) {
                Log.e("pol_m3", "show_anims_3btn: ");
            }

            iv_anim2.setOnClickListener(new AnimTwoClickListener(X_StartActivity.this));
            View view3 = layoutInflater.inflate(R.layout.sdk_qureka_anim_header, null);
            rl_anim3.addView(view3);
            ImageView iv_anim3 = view3.findViewById(R.id.iv_anim);
            try {
                if (AdManager.gifIndex == AdManager.gifUrls.size()) {
                    AdManager.gifIndex = 0;

                }
                Glide.with(this)
                        .load(AdManager.gifUrls.get(AdManager.gifIndex))
                        .into(iv_anim3);
                AdManager.gifIndex++;
            } catch (Exception ex) {
                Log.e("pol_m6", "show_anims_3btn: ");
            }

            iv_anim3.setOnClickListener(new AnimThreeClickListener(X_StartActivity.this));

        } else {
            rl_anim1.setVisibility(View.GONE);
            rl_anim2.setVisibility(View.GONE);
            rl_anim3.setVisibility(View.GONE);
        }

        ViewGroup bcontainer = findViewById(R.id.banner_container);
        AdManager.getInstance(X_StartActivity.this).showBanner(X_StartActivity.this, bcontainer);

        AdManager.getInstance(X_StartActivity.this).showLottieHeader(X_StartActivity.this, findViewById(R.id.rl_anim_header), X_MoreAppDataActivity.class);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_head = findViewById(R.id.title_head);
        title_head.setSelected(true);
        title_head.setText(R.string.app_name);
        shareNav = findViewById(R.id.ShareApp);
        privacyNav = findViewById(R.id.ll_Privacy);
        rateNav = findViewById(R.id.rl_rate);

        shareNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing writes the banner mipmap as PNG to image.png in the external cache,
                // replacing any earlier copy. The quality value of 100 is ignored for lossless
                // PNG.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                File f = new File(getExternalCacheDir() + "/" + "image" + ".png");
                try (FileOutputStream outputStream = new FileOutputStream(f)) {
                    icon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    // A failed write is logged, so no share intent is started.
                    Log.e("X_StartActivity", "share image write error", e);
                    return;
                }

                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                Uri uri = null;
                // On API 23 and above, the file is exposed through a FileProvider with the
                // authority package name plus ".provider"; older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(X_StartActivity.this, getPackageName() + ".provider", f);
                } else {
                    uri = Uri.fromFile(f);
                }

                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image using"));
            }
        });

        rateNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    // NEW_TASK starts the store app in its own task. If no app handles market
                    // URIs, the ActivityNotFoundException is caught and a toast is shown instead.
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(X_StartActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                }
            }
        });
        privacyNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // X_WebActivity opens only when the network is connected and AdManager's
                // webPageUrl is non-null; either failure shows the same toast.
                if (!AdManager.isNetworkConnected(X_StartActivity.this) || !(AdManager.getInstance(X_StartActivity.this).webPageUrl != null)) {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(X_StartActivity.this, X_WebActivity.class));
                }
            }
        });
        startNav = findViewById(R.id.ivStart);
        startNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(X_StartActivity.this).showInterstitialIn(X_StartActivity.this,
                        new AdCallback() {
                            @Override
                            public void onComplete() {
                                // This screen is not finished, so back from the setup screen
                                // returns here.
                                startActivity(new Intent(X_StartActivity.this, CLTS_Init_StartActivity.class));
                            }
                        }, AdManager.interstitialInterval);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When exitDialogEnabled is 1, the prompt comes first and showRateOrExit runs only from
        // its onResult; otherwise it runs right away.
        if (AdManager.exitDialogEnabled == 1) {
            PermissionChecker.showExitPrompt(X_StartActivity.this, new ResultCallback() {
                @Override
                public void onResult() {
                    showRateOrExit();
                }
            });
        } else {
            showRateOrExit();
        }

    }

    public final void showRateOrExit() {
        // Mode 0 is MODE_PRIVATE. The exit key is read with false as the default.
        SharedPreferences prefs = getSharedPreferences(
                "MyPrefFileExit", 0);

        boolean isExt;
        isExt = prefs.getBoolean("exit", false);
        Log.d("call__ :: ", " :: "+(!isExt)+" :: "+(!RateFragment.rateSkipped)+" :: "+AdManager.rateEnabled);
        // The rating fragment is shown only when exit is false, rateSkipped is false and
        // rateEnabled is 1. Example: if exit is false, rateSkipped is false and rateEnabled is 1,
        // rating is shown; if any one of them differs, the exit path runs.
        if (!isExt && !RateFragment.rateSkipped && AdManager.rateEnabled == 1) {
            // A new RateFragment is created and shown under the tag Z_RateFragment when
            // rateFragment is null or its R() returns false. Otherwise this back press does
            // nothing.
            if (rateFragment == null || !rateFragment.R()) {
                rateFragment = new RateFragment();
                rateFragment.N0(getSupportFragmentManager(), "Z_RateFragment");
            }
        } else {
            // When backInterstitialEnabled is 1, the back interstitial runs and onComplete opens
            // X_ExitActivity; any other value calls AdManager.showExitDialog. This activity is not
            // finished on either path.
            if (AdManager.backInterstitialEnabled == 1) {
                AdManager.getInstance(X_StartActivity.this).showInterstitialBack(X_StartActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent i = new Intent(X_StartActivity.this, X_ExitActivity.class);
                        startActivity(i);
                    }
                }, AdManager.interstitialInterval);
            } else {
                AdManager.showExitDialog(X_StartActivity.this);
            }
        }
    }

}
