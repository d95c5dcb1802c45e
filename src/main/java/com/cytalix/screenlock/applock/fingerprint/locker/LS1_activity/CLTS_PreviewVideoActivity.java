/*
 * Plays one hidden video, whose path comes from the shared AppState.currentFilePath, in a
 * VideoView with a MediaController, and offers two actions on it. Delete asks for confirmation,
 * shows a progress dialog for 2 seconds, then removes the file from storage. Unhide runs
 * UnhideVideoTask to copy the file into the restore videos folder under LockerStorage.picturesDir
 * and asks the media scanner to index the copy. Every exit goes through onBackPressed: after
 * delete, after a successful unhide, on request code 1001, and from the back icon. onBackPressed
 * finishes only when the back interstitial completes, and it raises AppState.reloadVideos first.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppState;
import app.applock.core.LockerStorage;
import app.dialog.listeners.PreviewVideoScanListener;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import files.FileCopier;

import androidx.appcompat.app.AppCompatActivity;

import util.ViewInflater;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CLTS_PreviewVideoActivity extends AppCompatActivity {

    public ImageView iv_back;
    /**
     * Recreated empty in UnhideVideoTask.onPreExecute, then given the one current path in
     * doInBackground.
     */
    public List<String> arrVidPath;
    public LinearLayout lytVideoView;
    /**
     * Created once in onCreate and anchored to the video view; the layout's touch listener shows
     * it on each touch.
     */
    public MediaController mediacontroller;
    public TextView tvDelete;
    public TextView tvUnlock;
    public VideoView videoview;
    /**
     * Progress dialog for the delete flow: shown before the 2-second delay, dismissed when the
     * delayed deletion runs.
     */
    public ProgressDialog progressdailog;
    public TextView title_head;
    /**
     * Made in onCreate and used by UnhideVideoTask on its worker thread to copy the video.
     */
    public FileCopier fileCopier;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is handled as a finished unhide: the toast reports success, the reload
        // flag is raised and the screen leaves through the ad-gated back path.
        if (requestCode == 1001) {
            Toast.makeText(this, "Video UnHide Successfully", Toast.LENGTH_SHORT).show();
            AppState.reloadVideos = true;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity stays open until the interstitial callback runs;
        // finish happens only inside onComplete.
        AdManager.getInstance(CLTS_PreviewVideoActivity.this).showInterstitialBack(CLTS_PreviewVideoActivity.this, new AdCallback() {
            @Override
            public void onComplete() {
                // Set on every exit, so even a plain back after just watching raises the shared
                // reload flag.
                AppState.reloadVideos = true;
                finish();
            }
        }, AdManager.interstitialInterval);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clts_activity_previewvideo);

        AdManager.getInstance(this);
        RelativeLayout rl_anim_header = findViewById(R.id.rl_anim_header);
        AdManager.showGifHeader(CLTS_PreviewVideoActivity.this, rl_anim_header);

        AdManager.getInstance(CLTS_PreviewVideoActivity.this).showNativeAds(CLTS_PreviewVideoActivity.this,
                findViewById(R.id.native_container),
                findViewById(R.id.native_space_img),
                2);

        fileCopier = new FileCopier(this);

        iv_back = findViewById(R.id.iv_back);
        title_head = findViewById(R.id.title_head);

        try {
            // new File throws NullPointerException when currentFilePath is null; the catch then
            // leaves the layout's default title. For a path ending in /clip.mp4 the title becomes
            // clip.mp4.
            String vidName = new File(AppState.currentFilePath).getName();
            title_head.setText(vidName);
        } catch (Exception e) {
            // Do nothing
        }

        iv_back.setOnClickListener(v -> onBackPressed());

        lytVideoView = (LinearLayout) findViewById(R.id.lytVideoView);
        videoview = (VideoView) findViewById(R.id.videoview);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvUnlock = (TextView) findViewById(R.id.tvUnlock);

        // The null check keeps one controller per activity instance; anchoring places its controls
        // over the video view.
        if (mediacontroller == null) {
            mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(videoview);
        }
        videoview.setMediaController(mediacontroller);
        // Playback starts as soon as the view is set up; the URI is parsed straight from the
        // stored file path.
        videoview.setVideoURI(Uri.parse(AppState.currentFilePath));
        videoview.start();

        // Returning false leaves the touch unconsumed, so the controller appears while other
        // handlers still receive the event.
        lytVideoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mediacontroller.show();
                return false;
            }
        });


        tvDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                final Dialog dialog = new Dialog(CLTS_PreviewVideoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Both dialogs reuse the delete-file layout; here its note warns that deletion is
                // permanent.
                ViewInflater.setupDialog(0, dialog.getWindow(), dialog, true, R.layout.clts_dialog_delete_file);

                Dialog dialog2 = dialog;

                TextView titleText = (TextView) dialog2.findViewById(R.id.tvTitle);
                TextView noButton = (TextView) dialog.findViewById(R.id.tvNo);
                TextView yesButton = (TextView) dialog.findViewById(R.id.tvYes);
                ((TextView) dialog.findViewById(R.id.tvNote)).setText("Note: This video will be deleted from your storage permanently");
                titleText.setText("Are you sure want to delete the video?");
                noButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                yesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // Pausing first stops playback of the file that is about to be
                            // removed.
                            if (videoview.isPlaying()) {
                                videoview.pause();
                            }
                            progressdailog = new ProgressDialog(CLTS_PreviewVideoActivity.this);
                            progressdailog.setCancelable(false);
                            progressdailog.setMessage("Please wait...");
                            progressdailog.show();

                            // The handler is created on the UI thread, so the delayed runnable
                            // runs on that thread after 2000 ms. It touches views and toasts.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    File fPath = new File(AppState.currentFilePath);
                                    // A missing file is skipped with no toast, but the progress
                                    // dialog is still dismissed and the screen still exits. After
                                    // a successful delete, the broadcast asks the media scanner to
                                    // rescan the removed path.
                                    if (fPath.exists()) {
                                        if (fPath.delete()) {
                                            Toast.makeText(CLTS_PreviewVideoActivity.this, "Video Deleted",
                                                    Toast.LENGTH_SHORT).show();
                                            sendBroadcast(new Intent(
                                                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                    Uri.fromFile(fPath)));
                                        } else {
                                            Toast.makeText(CLTS_PreviewVideoActivity.this, "Video Not Delete",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    if (progressdailog.isShowing())
                                        progressdailog.dismiss();

                                    // Exit runs whether the delete succeeded, failed or found no
                                    // file.
                                    onBackPressed();

                                }
                            }, 2000);


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressdailog.isShowing()) {
                                progressdailog.dismiss();
                                Toast.makeText(CLTS_PreviewVideoActivity.this, "Video Not Delete",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The confirmation dialog closes right away; the deletion itself only
                        // happens when the delayed runnable fires.
                        dialog.dismiss();
                    }
                });

                dialog.show();


            }
        });

        tvUnlock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Playback is paused as soon as unlock is tapped, before the user confirms.
                videoview.pause();

                final Dialog dialog = new Dialog(CLTS_PreviewVideoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ViewInflater.setupDialog(0, dialog.getWindow(), dialog, true, R.layout.clts_dialog_delete_file);
                final TextView titleText = (TextView) dialog.findViewById(R.id.tvTitle);
                final TextView noButton = (TextView) dialog.findViewById(R.id.tvNo);
                final TextView yesButton = (TextView) dialog.findViewById(R.id.tvYes);
                ((TextView) dialog.findViewById(R.id.tvNote)).setVisibility(View.GONE);

                titleText.setText("Are you sure want to Unsecure the video?");
                noButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                yesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (videoview.isPlaying()) {
                            videoview.pause();
                        }
                        // The copy runs off the UI thread; the confirmation closes immediately
                        // while the task shows its own progress dialog.
                        new UnhideVideoTask().execute(new Void[0]);
                        dialog.dismiss();

                    }
                });

                dialog.show();


            }
        });
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground on a worker
     * thread. The progress dialog therefore brackets the copy, and the outcome is read only after
     * it ends.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnhideVideoTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog loadingDialog = null;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask orders these two calls.
         */
        private boolean copyFailed = false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(CLTS_PreviewVideoActivity.this);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("Please wait...");
            loadingDialog.show();
            // Reset here, before doInBackground adds to it.
            arrVidPath = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            try {
                arrVidPath.add(AppState.currentFilePath);
                String vidName = new File(AppState.currentFilePath).getName();

                // For a source ending in clip.mp4, desPath becomes
                // picturesDir/restoreFolder/restoreVideosFolder/clip.mp4; des names the same file
                // as a File for the scan.
                String copyPath = LockerStorage.picturesDir +
                        File.separator + LockerStorage.restoreFolder +
                        File.separator + LockerStorage.restoreVideosFolder;

                File des = new File(copyPath, vidName);
                String desPath = copyPath + File.separator + vidName;
                // If the copy throws, the scan is skipped and copyFailed is set, so the screen
                // stays open with a failure toast.
                fileCopier.copy(AppState.currentFilePath, desPath);

                // scanFile returns at once; completion is reported later to
                // PreviewVideoScanListener, which is handed this task, possibly after
                // onPostExecute has run.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{des.getAbsolutePath()}, null, new PreviewVideoScanListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                copyFailed = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();

            // On failure the method returns without exiting, so the user stays on the preview.
            if (copyFailed) {
                Toast.makeText(CLTS_PreviewVideoActivity.this, "Video Not UnHide",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            AppState.reloadVideos = true;
            onBackPressed();
        }
    }
}
