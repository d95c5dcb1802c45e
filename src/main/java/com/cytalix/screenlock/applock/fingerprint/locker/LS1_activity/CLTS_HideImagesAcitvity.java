/*
 * Lists the images of one MediaStore bucket, matched by AppUtils.folderName, in a three-column
 * grid and lets the user select them for copying into the locker's images folder. LoadImagesTask
 * queries MediaStore in the background and builds the adapter on the UI thread. It also receives
 * the adapter's selection callbacks, which maintain hasSelection, while the options popup sets or
 * clears every item's selected flag and tracks this in allSelected. The hide button collects the
 * adapter's selected items and opens a confirm dialog whose listeners receive this activity.
 * HideImagesTask, when run, copies each selected file, posts ImageDeleteRunnable to the UI thread
 * and reloads the grid. onActivityResult reloads the grid for request code 1001, and onResume and
 * onBackPressed set and clear X_LaunchActivity.skipLockOnResume.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.adapter.BucketImageAdapter;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;
import app.dialog.listeners.DismissHideImagesDialogListener;
import app.dialog.listeners.HideImagesConfirmListener;
import app.dialog.listeners.ImageDeleteRunnable;

import files.FileCopier;

import androidx.appcompat.widget.PopupMenu;

import app.listener.SelectionListener;

import util.ViewInflater;

import model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CLTS_HideImagesAcitvity extends AppCompatActivity  {

    public TextView titleText,hideButton;
    public ImageView backButton, optionsButton;
    public BucketImageAdapter imageAdapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public ProgressBar progressBar;
    public RelativeLayout headerLayout;
    /**
     * Compared with the adapter's selected-item count in onSelectionChanged.
     */
    public static final int NO_SELECTION = 0;
    /**
     * allSelected decides whether the popup offers Select All or Unselect All; hasSelection
     * records whether the adapter last reported any selected item.
     */
    public Boolean allSelected = false,hasSelection = false;
    /**
     * Raw query results. displayedImages is rebuilt from this list as new MediaItem objects with
     * selected set to false.
     */
    public List<MediaItem> allImages;
    /**
     * This Array List is for showing Bucket Images
     */
    public List<MediaItem> displayedImages;
    /**
     * Read by HideImagesTask.doInBackground. The hide button fills it from
     * imageAdapter.getSelectedItems, and opening the options popup replaces it with an empty list.
     */
    public List<MediaItem> selectedImages;
    public Animation buttonAnimation;

    /**
     * Created once in onCreate and reused for every file copy.
     */
    public FileCopier fileCopier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_images);
        AdManager.getInstance(this).showNativeAds(this, findViewById(R.id.native_container), findViewById(R.id.native_space_img), 2);
        AdManager.getInstance(this).showBanner(this, findViewById(R.id.banner_container));

        backButton = findViewById(R.id.iv_back);
        optionsButton = findViewById(R.id.iv_toolbaroption);
        titleText = findViewById(R.id.title_head);
        // The title comes from AppUtils.folderName, the same value LoadImagesTask uses as its
        // bucket filter.
        ViewInflater.appendAndSetText(ViewInflater.begin(""), AppUtils.folderName, titleText);
        optionsButton.setVisibility(View.VISIBLE);
        headerLayout = findViewById(R.id.rl_anim_header);
        // The animated header that other screens fill is hidden here.
        headerLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opening the menu discards any earlier selectedImages list; the hide button
                    // rebuilds it from the adapter.
                    selectedImages = new ArrayList<>();
                    final PopupMenu popup = new PopupMenu(CLTS_HideImagesAcitvity.this, optionsButton);
                    popup.getMenuInflater().inflate(R.menu.popup_vault, popup.getMenu());
                    // The shared popup_vault menu has its unhide and delete entries hidden,
                    // leaving only Select All or Unselect All, chosen by allSelected.
                    popup.getMenu().findItem(R.id.menu_UnhideImage).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_UnhideVideo).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_delete).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_SeletetAll).setVisible(true);
                    if (allSelected) {
                        popup.getMenu().findItem(R.id.menu_unselectall).setVisible(true);
                        popup.getMenu().findItem(R.id.menu_SeletetAll).setVisible(false);
                    } else {
                        popup.getMenu().findItem(R.id.menu_SeletetAll).setVisible(true);
                        popup.getMenu().findItem(R.id.menu_unselectall).setVisible(false);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.menu_SeletetAll) {
                                // When the last load found no images there is nothing to select,
                                // and after an empty first load imageAdapter is still null, so the
                                // handler returns without touching it.
                                if (displayedImages.size() == 0) {
                                    return true;
                                }
                                // Flags are set on the adapter's own items, skipping null entries,
                                // and notifyDataSetChanged then redraws every cell.
                                for (MediaItem mediaItem : imageAdapter.items) {
                                    if (mediaItem != null) {
                                        mediaItem.selected = true;
                                    }
                                }
                                imageAdapter.notifyDataSetChanged();
                                allSelected = true;
                            } else if (item.getItemId() == R.id.menu_unselectall) {
                                if (displayedImages.size() == 0) {
                                    return true;
                                }
                                for (MediaItem mediaItem : imageAdapter.items) {
                                    if (mediaItem != null) {
                                        mediaItem.selected = false;
                                    }
                                }
                                imageAdapter.notifyDataSetChanged();
                                allSelected = false;
                            }
                            return true;
                        }
                    });
                    popup.show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });

        hideButton = findViewById(R.id.tvHide);
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar);
        emptyView = findViewById(R.id.lytEmpty);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // View type 0 spans layoutManager.getSpanCount(), and type 1 takes one of the 3 columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // The lookup runs only while an adapter is attached, which happens only after
                // onPostExecute assigns imageAdapter.
                int type = imageAdapter.getItemViewType(pos);
                switch (type) {
                    case 0:
                        return layoutManager.getSpanCount();
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        buttonAnimation = AnimationUtils.loadAnimation(CLTS_HideImagesAcitvity.this, R.anim.btnclick);
        fileCopier = new FileCopier(this);
        //Load images Data in background
        new LoadImagesTask().execute();

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideButton.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        selectedImages = new ArrayList<>();
                        // With no adapter, whether the load has not finished or the folder is
                        // empty, the empty list leads to the No Image Selected toast.
                        selectedImages = imageAdapter != null ? imageAdapter.getSelectedItems() : new ArrayList<MediaItem>();
                        if (selectedImages.size() != 0) {
                            try {
                                // The dialog reuses the delete-file layout and replaces its texts.
                                // The transparent window background lets the layout's own shape
                                // show, and the cancelable setting lets back or an outside tap
                                // close it without hiding anything.
                                Dialog dialog = new Dialog(CLTS_HideImagesAcitvity.this, R.style.MyDialog);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.setContentView(R.layout.clts_dialog_delete_file);
                                TextView dialogTitle = dialog.findViewById(R.id.tvDialogTitle);
                                TextView messageText = dialog.findViewById(R.id.tvTitle);
                                TextView noteText = dialog.findViewById(R.id.tvNote);
                                TextView noButton = dialog.findViewById(R.id.tvNo);
                                TextView yesButton = dialog.findViewById(R.id.tvYes);
                                noButton.setText(new SpannableString("No"));
                                noteText.setText("Note: Please Click On Allow Button On Next Popup Screen, It Will Delete Image From Gallery But It Will Stay Safe In Secure Vault.\nClicking On Deny Will Generate Duplicate Image.");
                                noteText.setVisibility(View.VISIBLE);
                                dialogTitle.setText("Hide Photo");
                                messageText.setText("Are you sure want to hide the photo?");
                                // Both listeners receive the activity and the dialog; the Yes
                                // action is defined in HideImagesConfirmListener.
                                noButton.setOnClickListener(new DismissHideImagesDialogListener(CLTS_HideImagesAcitvity.this, dialog));
                                yesButton.setOnClickListener(new HideImagesConfirmListener(CLTS_HideImagesAcitvity.this, dialog));
                                dialog.show();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            Toast.makeText(CLTS_HideImagesAcitvity.this, "No Image Selected", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Clears hasSelection only when an adapter exists; with no adapter the flag keeps its value.
     */
    public void resetSelectionFlag() {
        try {
            if (imageAdapter != null) {
                hasSelection = false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The class is inner and non-static so it can read and write the activity's fields. It is also
     * the SelectionListener handed to the adapter, so selection callbacks arrive here. Each run
     * starts in onPreExecute on the UI thread, which replaces both lists before doInBackground
     * fills allImages.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> implements SelectionListener {

        //Pre Creat AsyncTask method
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            allImages = new ArrayList<>();
            displayedImages = new ArrayList<>();
            // New items all start unselected, so the popup offers Select All again.
            allSelected = false;
        }

        @Override
        public Void doInBackground(Void[] objects) {
            Cursor cursor;
            int column_index_data;
            try {
                String absolutePathOfImage = null;
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.MediaColumns.DATA,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.MediaColumns._ID,};
                String folder = AppUtils.folderName;
                // The bucket match is an exact match on display name, so a folderName of "Camera"
                // matches every bucket shown as "Camera", even if the buckets sit in different
                // parent directories.
                String folderSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
                String[] selectionArgs = {folder};
                if (uri != null) {
                    cursor = getContentResolver().query(uri, projection, folderSelection, selectionArgs, null);
                } else {
                    cursor = null;
                }
                // moveToFirst returns false for an empty result, which leaves allImages empty and
                // later shows the empty view.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        column_index_data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        absolutePathOfImage = cursor.getString(column_index_data);
                        MediaItem item = new MediaItem();
                        item.path = absolutePathOfImage;
                        item.selected = false;
                        allImages.add(item);
                    } while (cursor.moveToNext());
                }
                //Closing Cursor in order to prevent Leaks
                cursor.close();
            } catch (Exception e) {
                // After a failure, allImages keeps any rows added before the exception.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            try {
                // Copies go into displayedImages with selected set to false, so the adapter works
                // on objects separate from allImages.
                for (int i = 0; i < allImages.size(); i++) {
                    MediaItem item = new MediaItem();
                    item.path = allImages.get(i).path;
                    item.selected = false;
                    displayedImages.add(item);
                }
                // An empty result shows emptyView and does not replace imageAdapter, so an earlier
                // adapter stays attached but hidden.
                if (displayedImages.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // This task is passed as the listener, so selection changes call
                    // onSelectionChanged and onItemClicked below.
                    imageAdapter = new BucketImageAdapter(CLTS_HideImagesAcitvity.this, CLTS_HideImagesAcitvity.this, displayedImages, this);
                    recyclerView.setAdapter(imageAdapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSelectionChanged(final int itemCount) {
            // The passed count is not used; the adapter's selected list is measured directly, and
            // a size of 0 clears hasSelection through resetSelectionFlag.
            if (imageAdapter.getSelectedItems().size() == NO_SELECTION) {
                resetSelectionFlag();
            } else {
                hasSelection = true;
            }
        }

        @Override
        public void onItemClicked(int position) {
            // A click while nothing is selected clears the flag again through resetSelectionFlag.
            if (!hasSelection) {
                resetSelectionFlag();
            }
        }
    }

    /**
     * The activity field exposes the outer activity to ImageDeleteRunnable, which receives this
     * task. copyFailed is written in doInBackground and read in onPostExecute after the background
     * step returns.
     */
    @SuppressLint("StaticFieldLeak")
    public class HideImagesTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog = null;
        public CLTS_HideImagesAcitvity activity = CLTS_HideImagesAcitvity.this;
        private boolean copyFailed = false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CLTS_HideImagesAcitvity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            List<MediaItem> selectedImageList = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void[] objects) {
            try {
                // The assignment inside String.valueOf both sets the static
                // LockerStorage.imagesDir and produces its path. For example, picturesDir "/p"
                // with folders "L" and "I" gives "/p/L/I", so "/d/a.jpg" is copied to
                // "/p/L/I/a.jpg".
                String destinationPath = String.valueOf(LockerStorage.imagesDir = new File(LockerStorage.picturesDir + File.separator + LockerStorage.appLockerFolder + File.separator + LockerStorage.imagesFolder));
                if (selectedImages.size() != 0) {
                    for (int i = 0; i < selectedImages.size(); i++) {
                        MediaItem item = selectedImages.get(i);
                        File fileToBeCopied = new File(item.path);
                        String fileName = fileToBeCopied.getName();
                        String fullPath = destinationPath + File.separator + fileName;
                        fileCopier.copy(item.path, fullPath);
                    }
                    // The delete runnable is posted only after every copy in the loop finishes. If
                    // any copy throws, the loop stops, no runnable is posted and copyFailed is
                    // set.
                    runOnUiThread(new ImageDeleteRunnable(this, selectedImages));
                }
            } catch (Exception e2) {
                copyFailed = true;
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only failure is reported here; onActivityResult shows the toasts for request code
            // 1001.
            if (copyFailed) {
                Toast.makeText(CLTS_HideImagesAcitvity.this, "Photo Not Hide", Toast.LENGTH_SHORT).show();
            }
            // The grid is reloaded so its contents match storage again, and the static
            // AppState.reloadImages flag is set for code that reads it.
            resetSelectionFlag();
            new LoadImagesTask().execute();
            AppState.reloadImages = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // The grid is reloaded whatever the result code.
            new LoadImagesTask().execute();
            // RESULT_OK means the originals were removed. Any other result leaves the
            // copy beside the original, as the dialog note warns.
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "Photo Hide Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Photo Copy Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                // Inside the ad callback, the screen finishes and skipLockOnResume and allSelected
                // are both cleared.
                finish();
                X_LaunchActivity.skipLockOnResume = false;
                allSelected = false;
            }
        }, AdManager.interstitialInterval);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set to true each time this screen resumes; the back path above sets it back to false.
        X_LaunchActivity.skipLockOnResume = true;
    }

}
