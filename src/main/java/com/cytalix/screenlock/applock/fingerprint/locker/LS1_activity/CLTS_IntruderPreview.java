/*
 * Shows one intruder photo, whose path is in AppState.previewPath, together with the locked app's
 * name, the file's time and whether the attempt was right or wrong, and lets the user delete it.
 * onCreate loads the image with Glide. It derives the date from the file's last-modified time, the
 * package name from the file name before the first underscore, and the attempt type from words in
 * the path. The delete button plays the shared AppUtils.clickAnimation and then opens a confirm
 * dialog. Confirming deletes the file, broadcasts a media scan for it, sets
 * AppState.refreshRequired and finishes.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

import app.applock.core.AppState;
import app.applock.core.AppUtils;

import app.dialog.listeners.IntruderPreviewListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tracker.ActivityTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import util.ViewInflater;

public class CLTS_IntruderPreview extends AppCompatActivity {
    public ImageView backButton, previewImage, deleteButton;
    public TextView titleView, appNameView, dateView, attemptView;
    public RelativeLayout animHeader;
    public ProgressBar progressBar;
    /**
     * A new progress dialog is created for each confirmed delete and closed once that attempt
     * ends.
     */
    public ProgressDialog deleteProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_intruderimagepreview);

        AdManager.getInstance(CLTS_IntruderPreview.this).showNativeAds(this,
                findViewById(R.id.native_container), findViewById(R.id.native_space_img), 2);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.title_head);
        titleView.setText("Preview Image");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        animHeader = (RelativeLayout) findViewById(R.id.rl_anim_header);
        previewImage = findViewById(R.id.ivPreview);
        appNameView = findViewById(R.id.tvAppname);
        dateView = findViewById(R.id.tvDate);
        attemptView = findViewById(R.id.tvAttempt);
        deleteButton = (ImageView) findViewById(R.id.iv_toolbardelete);
        deleteButton.setVisibility(View.VISIBLE);
        animHeader.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressbar);

        new ActivityTracker(this);

        // The animation is stored in the shared AppUtils.clickAnimation, which the delete button
        // starts and whose listener it replaces on each click.
        AppUtils.clickAnimation = AnimationUtils.loadAnimation(CLTS_IntruderPreview.this, R.anim.btnclick);
        // The progress bar is shown before the load starts. The Glide listener is handed this
        // activity for the load's outcome.
        progressBar.setVisibility(View.VISIBLE);
        // The placeholder shows until the file decodes. Any exception while building the request
        // is printed, and the screen stays without the photo.
        try {
            ((RequestBuilder) Glide.with(this).load(AppState.previewPath).placeholder(R.drawable.clts_ic_placeimage)).listener(new IntruderPreviewListener(this)).into(previewImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Date.toString gives the EEE MMM dd HH:mm:ss zzz yyyy form that sdf parses back, zone
            // name included, so the round trip keeps the same instant. A missing file has
            // lastModified 0.
            String date = "" + new Date(new File(AppState.previewPath).lastModified());
            TimeZone tz = TimeZone.getTimeZone("UTC");
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            // df formats in the device's default zone. The "@" separator lets the date and time
            // halves be split apart.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy@hh:mm aaa");
            // The UTC zone on sdf is only a default. The zone text inside the string decides the
            // parsed instant.
            sdf.setTimeZone(tz);
            Date parse = sdf.parse(date);
            String localTime = df.format(parse);
            String[] separatedTime = localTime.split("@");
            String dateStr = separatedTime[0];
            String timeStr = separatedTime[1];
            // Using hh with aaa gives a 12-hour time followed by its AM or PM marker, joined to
            // the date by a space.
            dateView.setText("DateTime: " + dateStr + " " + timeStr);
            dateView.setSelected(true);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The file name starts with the package name of the locked app
        String name=(new File( AppState.previewPath)).getName();
        // For example, a name pkg.name_wrong_1.jpg gives pkg.name. A name without an underscore
        // makes indexOf return -1, and substring then throws.
        String PkgName=name.substring(0, name.indexOf("_"));
        appNameView.setText(ViewInflater.begin("AppName: ").append( AppUtils.getAppName(CLTS_IntruderPreview.this,PkgName)).toString());
        // The whole path is checked, with "right" tested first, so a path containing both words
        // counts as successful. A path with neither word leaves the attempt view unchanged.
        if (AppState.previewPath.contains("right")) {
            attemptView.setTextColor(Color.parseColor("#00C180"));
            attemptView.setText("Successful Attempt");
        } else if (AppState.previewPath.contains("wrong")) {
            attemptView.setTextColor(Color.parseColor("#FF4C4C"));
            attemptView.setText("Wrong Attempt");
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteButton.startAnimation(AppUtils.clickAnimation);
                // The dialog is built only when the click animation ends, and a new dialog is made
                // on each press.
                AppUtils.clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {

                        Dialog dialog = new Dialog(CLTS_IntruderPreview.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        ViewInflater.setupDialog(0, dialog.getWindow(), dialog, true, R.layout.clts_dialog_delete_file);

                        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
                        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
                        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
                        TextView tvNote = (TextView) dialog.findViewById(R.id.tvNote);
                        // This is the same layout as the hide dialog, with the note line hidden.
                        tvNote.setVisibility(View.GONE);

                        tvDialogTitle.setText("Delete Photo");
                        tvTitle.setText("Do you want to delete the photo?");

                        tvNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });


                        tvYes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                try {
                                    deleteProgressDialog = new ProgressDialog(CLTS_IntruderPreview.this);
                                    deleteProgressDialog.setCancelable(false);
                                    deleteProgressDialog.setMessage("Please wait...");
                                    deleteProgressDialog.show();
                                    File intruderFile = new File(AppState.previewPath);
                                    // When the file is already gone, nothing is deleted, the
                                    // activity stays open and only the dialogs close.
                                    if (intruderFile.exists()) {
                                        intruderFile.delete();
                                        // The scan broadcast for the deleted path asks the media
                                        // scanner to update its record of it. refreshRequired is
                                        // left set in shared AppState for other screens to read.
                                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(intruderFile)));
                                        AppState.refreshRequired = true;
                                        finish();
                                    }
                                    if (deleteProgressDialog.isShowing()) {
                                        deleteProgressDialog.dismiss();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (deleteProgressDialog.isShowing()) {
                                        deleteProgressDialog.dismiss();
                                    }
                                }

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back interstitial is shown with the shared interval, and the activity finishes only
        // when the ad callback completes.
        AdManager.getInstance(CLTS_IntruderPreview.this).showInterstitialBack(CLTS_IntruderPreview.this, new AdCallback() {
            @Override
            public void onComplete() {   CLTS_IntruderPreview.this.finish();
            }
        }, AdManager.interstitialInterval);
    }


}
