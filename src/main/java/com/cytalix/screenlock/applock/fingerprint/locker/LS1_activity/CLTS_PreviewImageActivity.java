/*
 * Previews the image at AppState.photoPath with Glide, titled with the file's name, and offers two
 * confirmation dialogs. Delete removes the file on the main thread after a two-second delay,
 * broadcasts a media scan for the path and then leaves. Unsecure runs UnhideImageTask, which
 * copies the file into the LockerStorage restore images folder, scans the copy and then leaves,
 * toasting when the copy threw. A result for request code 1001 also leaves with a success toast.
 * AppState.photoPath is read anew at each step rather than captured once.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppState;
import app.applock.core.LockerStorage;
import app.dialog.listeners.PreviewImageScanListener;

import com.bumptech.glide.load.engine.GlideException;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import files.FileCopier;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Previews the file at AppState.photoPath and offers delete and restore-copy. Every exit goes
 * through onBackPressed, which sets AppState.reloadImages before finishing.
 */
public class CLTS_PreviewImageActivity extends AppCompatActivity {
    public ImageView iv_back;
    public TextView title_head;
    public ImageView ivPreview;
    public ProgressBar progressbar;
    public TextView tvDelete;
    public FileCopier fileCopier;
    /**
     * imageList is recreated by each UnhideImageTask in onPreExecute and only ever receives the
     * current photo path.
     */
    public List<String> imageList;
    public TextView tvUnlock;

    /**
     * The delete confirmation's posted Runnable and its catch block share this field. Each delete
     * click replaces it with a new dialog.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {

        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                AppState.reloadImages = true;
                finish();

            }
        }, AdManager.interstitialInterval);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_previewimage);

        ViewGroup adsContainer = findViewById(R.id.native_container);
        ImageView imageContainer = findViewById(R.id.native_space_img);
        // The native ad uses the container and the placeholder image found just above.
        AdManager.getInstance(this).showNativeAds(this, adsContainer, imageContainer, 2);

        AdManager.getInstance(this);
        RelativeLayout relativeLayout=findViewById(R.id.rl_anim_header);
        AdManager.showGifHeader(CLTS_PreviewImageActivity.this,relativeLayout);
        fileCopier = new FileCopier(this);
        iv_back = findViewById(R.id.iv_back);
        title_head = findViewById(R.id.title_head);
        // new File throws if photoPath is null. That exception is swallowed, so the title keeps
        // the text from the layout.
        try {
            File file = new File(AppState.photoPath);
            String result = file.getName();
            title_head.setText(result);

        }catch (Exception e){
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        ivPreview = findViewById(R.id.ivPreview);
        tvDelete = findViewById(R.id.tvDelete);
        tvUnlock = findViewById(R.id.tvUnlock);
        progressbar = findViewById(R.id.progressbar);
        // The spinner stays visible until one of the Glide listener callbacks hides it.
        progressbar.setVisibility(View.VISIBLE);

        try {

            Glide.with(CLTS_PreviewImageActivity.this)
                    .load(AppState.photoPath)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            Toast.makeText(CLTS_PreviewImageActivity.this, "Load Failed", Toast.LENGTH_SHORT).show();
                            progressbar.setVisibility(View.GONE);
                            // Returning false from either callback lets Glide carry on with its
                            // default handling of the target, after the spinner has been hidden.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            progressbar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(ivPreview);
        }catch (Exception e1){
            e1.printStackTrace();
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Unlike the unlock-all dialog elsewhere, this one is cancelable, so back or an
                // outside tap simply dismisses it.
                final Dialog dialog = new Dialog(CLTS_PreviewImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.clts_dialog_delete_file);


                final TextView textTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                final TextView btnNo = (TextView) dialog.findViewById(R.id.tvNo);
                final TextView btnYes = (TextView) dialog.findViewById(R.id.tvYes);
                final TextView tvNote = (TextView) dialog.findViewById(R.id.tvNote);

                tvNote.setText("Note: This photo will be deleted from your storage permanently");
                textTitle.setText("Are you sure want to delete the photo?");

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            progressDialog = new ProgressDialog(CLTS_PreviewImageActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please wait...");
                            progressDialog.show();

                            // new Handler() binds to the main looper here, so the delete and its
                            // toasts run on the UI thread two seconds after the click.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    File file = new File(AppState.photoPath);
                                    // A missing file produces no toast, but the progress dialog is
                                    // still dismissed and the screen is still left.
                                    if (file.exists()) {
                                        if (file.delete()) {
                                            Toast.makeText(CLTS_PreviewImageActivity.this, "Photo Deleted", Toast.LENGTH_SHORT).show();
                                            // The scan broadcast uses the deleted file's URI so
                                            // the media index can drop its entry.
                                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                                        } else {
                                            Toast.makeText(CLTS_PreviewImageActivity.this, "Photo Not Delete", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    onBackPressed();

                                }
                            }, 2000);

                        }catch (Exception e){
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Toast.makeText(CLTS_PreviewImageActivity.this, "Photo Not Delete", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The confirmation closes at once while the progress dialog stays up for
                        // the delayed delete.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        tvUnlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(CLTS_PreviewImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                // The delete layout is reused, with the note hidden and the title changed.
                dialog.setContentView(R.layout.clts_dialog_delete_file);


                final TextView textTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                final TextView btnNo = (TextView) dialog.findViewById(R.id.tvNo);
                final TextView btnYes = (TextView) dialog.findViewById(R.id.tvYes);
                final TextView tvNote = (TextView) dialog.findViewById(R.id.tvNote);

                tvNote.setVisibility(View.GONE);
                textTitle.setText("Are you sure want to Unsecure the photo?");

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new UnhideImageTask().execute();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


    }

    @SuppressLint("StaticFieldLeak")
    public class UnhideImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * This is a separate progress dialog owned by the task, created in onPreExecute and
         * dismissed in onPostExecute.
         */
        public ProgressDialog dialog = null;

        /**
         * AsyncTask makes writes in doInBackground visible to onPostExecute, so this flag needs no
         * extra synchronization.
         */
        private boolean copyFailed = false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(CLTS_PreviewImageActivity.this);
            dialog.setCancelable(false);
            dialog.setMessage("Please wait...");
            dialog.show();

            imageList = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                imageList.add(AppState.photoPath);
                String sourceFileName = AppState.photoPath;

                File file1 = new File(sourceFileName);
                String fileName = file1.getName();

                // The copy keeps the original file name. For example, ".../a.jpg" becomes
                // picturesDir/restoreFolder/restoreImagesFolder/a.jpg, built from the three
                // LockerStorage parts joined by File.separator.
                String destPath = LockerStorage.picturesDir + File.separator + LockerStorage.restoreFolder + File.separator + LockerStorage.restoreImagesFolder;
                File toDest = new File(destPath, fileName);
                String destPathFile = destPath + File.separator + fileName;

                fileCopier.copy(sourceFileName, destPathFile);

                // scanFile returns immediately and reports to PreviewImageScanListener later, so
                // that callback can arrive after onPostExecute has already left the screen.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{toDest.getAbsolutePath()}, null,
                        new PreviewImageScanListener(this));

            } catch (Exception e) {
                // Failures are printed and reported by onPostExecute, which still dismisses the
                // dialog and leaves the screen.
                e.printStackTrace();
                // Only a thrown exception sets this flag, so a copy that returns normally is
                // treated as success.
                copyFailed = true;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);

            dialog.dismiss();
            if (copyFailed) {
                Toast.makeText(CLTS_PreviewImageActivity.this, "Photo Not UnHide", Toast.LENGTH_SHORT).show();
            }
            // The flag is set before the interstitial, so it already holds even if onBackPressed's
            // ad callback is delayed.
            AppState.reloadImages = true;
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1001 is treated as success, whatever resultCode it carries.
        if (requestCode == 1001) {
            Toast.makeText(CLTS_PreviewImageActivity.this, "Photo UnHide Successfully", Toast.LENGTH_SHORT).show();
            AppState.reloadImages = true;
            onBackPressed();
        }
    }

}
