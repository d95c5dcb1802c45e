/*
 * Lists the videos in the media store bucket whose display name equals AppUtils.folderName, lets
 * the user select some, and copies the selected ones into the locker's videos folder.
 * LoadVideosTask queries the media store in the background into allVideos. On the UI thread it
 * then rebuilds displayedVideos as unselected copies and hands them to a new VideoBucketAdapter,
 * with the task itself as the selection listener. The hide button reads the adapter's selection
 * into selectedVideos and opens the confirm dialog. HideVideoTask copies each selected file with
 * FileCopier, posts VideoDeleteRunnable with the selection to the UI thread, and then reloads the
 * list. The fields selectedVideos, allSelected and selectionMade are shared by the activity, both
 * tasks and the popup menu.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import files.FileCopier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ads.AdCallback;
import app.ads.AdManager;

import androidx.appcompat.widget.PopupMenu;

import app.dialog.listeners.HideVideosDismissListener;
import app.dialog.listeners.HideVideosConfirmListener;
import app.dialog.listeners.VideoDeleteRunnable;

import app.applock.adapter.VideoBucketAdapter;

import app.listener.SelectionListener;

import util.ViewInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;

import model.MediaItem;

public class CLTS_HideVideosAcitvity extends AppCompatActivity {
    public static final int DEFAULT_VALUE;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    public TextView hideButton;
    public VideoBucketAdapter adapter;
    /**
     * allSelected records whether the popup's last action was Select All, and it decides which of
     * Select All and Unselect All the menu offers. selectionMade is true while the adapter last
     * reported at least one selected item.
     */
    public Boolean allSelected = false, selectionMade = false;
    public ProgressBar progressBar;
    public ImageView backButton;
    public TextView titleView;
    /**
     * allVideos holds the raw query results, displayedVideos holds fresh unselected copies given
     * to the adapter, and selectedVideos is the list HideVideoTask copies from.
     * LoadVideosTask.onPreExecute replaces the first two with new lists on every load.
     */
    public List<MediaItem> allVideos, displayedVideos, selectedVideos;
    public FileCopier fileCopier;
    public Animation clickAnimation;
    public ImageView optionsButton;
    public RelativeLayout animHeader;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Builds the hide confirmation on the given activity, reusing the delete-file layout with hide
     * wording and a note about the gallery deletion prompt. The No and Yes listeners each receive
     * both the activity and the dialog. Any exception while building is printed, and the dialog is
     * then not shown.
     */
    public static void showHideConfirmDialog(CLTS_HideVideosAcitvity hideVideosAcitvity) {
        // This check sits outside the try, so a null activity throws NullPointerException to the
        // caller instead of being printed.
        Objects.requireNonNull(hideVideosAcitvity);
        try {
            Dialog dialog = new Dialog(hideVideosAcitvity, R.style.MyDialog);
            // The window feature must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background leaves only the layout's own shape visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.clts_dialog_delete_file);
            TextView tvDialogTitle = dialog.findViewById(R.id.tvDialogTitle);
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvNote = dialog.findViewById(R.id.tvNote);
            TextView tvNo = dialog.findViewById(R.id.tvNo);
            TextView tvYes = dialog.findViewById(R.id.tvYes);
            String string = "No";
            tvNo.setText(new SpannableString(string));
            tvNote.setText("Note: Please Click On Allow Button On Next Popup Screen, It Will Delete Video From Gallery But It Will Stay Safe In Secure Vault.\nClicking On Deny Will Generate Duplicate Video.");
            tvNote.setVisibility(View.VISIBLE);
            tvDialogTitle.setText("Hide Video");
            tvTitle.setText("Are you sure want to hide the video?");
            tvNo.setOnClickListener(new HideVideosDismissListener(hideVideosAcitvity, dialog));
            tvYes.setOnClickListener(new HideVideosConfirmListener(hideVideosAcitvity, dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_bucketvideo);
        AdManager.getInstance(this).showNativeAds(this,
                findViewById(R.id.native_container), findViewById(R.id.native_space_img), 2);

        AdManager.getInstance(this).showBanner(CLTS_HideVideosAcitvity.this, findViewById(R.id.banner_container));
        animHeader = (RelativeLayout) findViewById(R.id.rl_anim_header);
        animHeader.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.iv_back);
        optionsButton = (ImageView) findViewById(R.id.iv_toolbaroption);
        titleView = (TextView) findViewById(R.id.title_head);

        // The title shows the same folderName that LoadVideosTask uses as its bucket filter.
        ViewInflater.appendAndSetText(ViewInflater.begin(""), AppUtils.folderName, titleView);
        optionsButton.setVisibility(View.VISIBLE);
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
                    // Opening the menu discards any earlier selection snapshot. The hide button
                    // fills it again later.
                    selectedVideos = new ArrayList<>();
                    PopupMenu popupMenu = new PopupMenu(CLTS_HideVideosAcitvity.this, optionsButton);
                    popupMenu.getMenuInflater().inflate(R.menu.popup_vault, popupMenu.getMenu());
                    // Of the shared vault menu, only the select-all pair applies here, so the
                    // unhide and delete entries are hidden.
                    popupMenu.getMenu().findItem(R.id.menu_UnhideImage).setVisible(false);

                    popupMenu.getMenu().findItem(R.id.menu_UnhideVideo).setVisible(false);

                    popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(false);

                    popupMenu.getMenu().findItem(R.id.menu_SeletetAll).setVisible(true);

                    MenuItem findItem;
                    // Exactly one of the pair stays visible. When allSelected is true, Select All
                    // is hidden and Unselect All is shown. Otherwise Unselect All is hidden.
                    if (allSelected) {

                        popupMenu.getMenu().findItem(R.id.menu_unselectall).setVisible(true);

                        findItem = popupMenu.getMenu().findItem(R.id.menu_SeletetAll);
                    } else {

                        popupMenu.getMenu().findItem(R.id.menu_SeletetAll).setVisible(true);

                        findItem = popupMenu.getMenu().findItem(R.id.menu_unselectall);
                    }

                    findItem.setVisible(false);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            CLTS_HideVideosAcitvity allVideosActivity;
                            Boolean valueOf;
                            // Both branches return without change when the list is empty.
                            // Otherwise they set selected on every non-null adapter item, redraw
                            // the whole list and store the new state in allSelected. Any other
                            // menu id returns true with nothing changed.
                            if (item.getItemId() == R.id.menu_SeletetAll) {
                                if (displayedVideos.size() == 0) {
                                    return true;
                                }

                                VideoBucketAdapter videoAdapter = CLTS_HideVideosAcitvity.this.adapter;
                                for (MediaItem mediaItem : videoAdapter.items) {
                                    if (mediaItem != null) {
                                        mediaItem.selected = true;
                                    }
                                }

                                videoAdapter.notifyDataSetChanged();
                                allVideosActivity = CLTS_HideVideosAcitvity.this;
                                valueOf = Boolean.TRUE;
                            } else {
                                if (item.getItemId() != R.id.menu_unselectall
                                        || displayedVideos.size() == 0) {
                                    return true;
                                }

                                VideoBucketAdapter videoAdapter = CLTS_HideVideosAcitvity.this.adapter;
                                for (MediaItem mediaItem : videoAdapter.items) {
                                    if (mediaItem != null) {
                                        mediaItem.selected = false;
                                    }
                                }

                                videoAdapter.notifyDataSetChanged();
                                allVideosActivity = CLTS_HideVideosAcitvity.this;
                                valueOf = Boolean.FALSE;
                            }
                            // This is reached only after one of the two loops ran, so allSelected
                            // changes only when the list had items.
                            allVideosActivity.allSelected = valueOf;
                            return true;
                        }
                    });
                    popupMenu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        hideButton = findViewById(R.id.tvHide);
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar);
        emptyView = findViewById(R.id.lytEmpty);

        // The grid has three columns. The span lookup below reads the adapter's view type for each
        // position.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // View type 0 fills the whole row, view type 1 takes a single cell
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This is the adapter assigned in LoadVideosTask.onPostExecute. With three
                // columns, a type 0 item spans 3 cells and a type 1 item spans 1.
                int itemViewType = CLTS_HideVideosAcitvity.this.adapter.getItemViewType(position);
                if (itemViewType == 0) {
                    return layoutManager.getSpanCount();
                }
                return itemViewType != 1 ? -1 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One animation instance serves every click of the hide button, and its listener is
        // replaced on each click.
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.btnclick);
        fileCopier = new FileCopier(this);
        // This is the first load. The same task runs again after hiding and on return from the
        // deletion prompt.
        new LoadVideosTask().execute(new Void[0]);

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideButton.startAnimation(clickAnimation);
                // The selection is read only when the click animation ends, so the dialog or toast
                // appears after the press effect finishes.
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        try {
                            selectedVideos = new ArrayList<>();
                            // The adapter's selected items replace the empty list just created.
                            // HideVideoTask later iterates this same list.
                            selectedVideos = adapter.getSelectedItems();
                            if (selectedVideos.size() != 0) {
                                showHideConfirmDialog(CLTS_HideVideosAcitvity.this);
                            } else {
                                Toast.makeText(CLTS_HideVideosAcitvity.this, "No Video Selected", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears selectionMade, but only once an adapter exists. Before the first load completes, the
     * flag is left as it is.
     */
    public void resetSelectionFlag() {
        try {
            if (adapter != null) {
                Objects.requireNonNull(adapter);
                selectionMade = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class HideVideoTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog = null;
        public CLTS_HideVideosAcitvity activity = CLTS_HideVideosAcitvity.this;
        /**
         * Set only in the background catch. An exception on any file stops the loop, so later
         * files are not copied and the delete runnable is not posted.
         */
        private boolean copyFailed = false;

        public void onPreExecute() {
            super.onPreExecute();
            ProgressDialog progressDialog2 = new ProgressDialog(CLTS_HideVideosAcitvity.this);
            this.progressDialog = progressDialog2;
            progressDialog2.setCancelable(false);
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.show();
        }

        /**
         * Reloading the bucket clears all selections, because every item is rebuilt unselected.
         * AppState.reloadVideos is set even when nothing was selected.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            ProgressDialog progressDialog2 = this.progressDialog;
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                this.progressDialog.dismiss();
            }
            if (copyFailed) {
                Toast.makeText(CLTS_HideVideosAcitvity.this, "Video Not Hide", Toast.LENGTH_SHORT).show();
            }
            // The flag is reset before reloading so that no stale selection state outlives the old
            // adapter.
            CLTS_HideVideosAcitvity.this.resetSelectionFlag();
            new LoadVideosTask().execute(new Void[0]);
            AppState.reloadVideos = true;
        }

        public Void doInBackground(Void... voids) {
            try {
                // The vault folder is rebuilt from picturesDir, appLockerFolder and videosFolder,
                // joined by the platform separator. It is stored back into the shared
                // LockerStorage.videosDir on every run.
                LockerStorage.videosDir = new File(LockerStorage.picturesDir + File.separator + LockerStorage.appLockerFolder + File.separator + LockerStorage.videosFolder);
                String videosDirPath = String.valueOf(LockerStorage.videosDir);
                if (selectedVideos.size() != 0) {
                    for (int i = 0; i < selectedVideos.size(); i++) {
                        MediaItem videoModel = selectedVideos.get(i);
                        String videoPath = videoModel.path;
                        // Only the source file name is kept. For example, a video at
                        // .../Camera/clip.mp4 is copied into the vault folder as clip.mp4.
                        String fileName = new File(videoPath).getName();
                        String destinationPath = videosDirPath + File.separator + fileName;
                        fileCopier.copy(videoModel.path, destinationPath);
                    }

                    // This is posted once, only after every copy returned without throwing. It
                    // receives this task and the same selectedVideos list.
                    CLTS_HideVideosAcitvity.this.runOnUiThread(new VideoDeleteRunnable(this, CLTS_HideVideosAcitvity.this.selectedVideos));
                }
            } catch (Exception e) {
                copyFailed = true;
                e.printStackTrace();
            }
            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> implements SelectionListener {
        @Override
        public void onSelectionChanged(int nbSelected) {
            // The count argument is ignored and the adapter is asked again. Zero clears
            // selectionMade, and any other count sets it.
            int size = adapter.getSelectedItems().size();
            if (size == 0) {
                resetSelectionFlag();
            } else {
                selectionMade = true;
            }
        }

        @Override
        public void onItemClicked(int position) {
            // While no selection exists, a tap only clears the flag again. When selectionMade is
            // true, nothing happens here.
            if (!selectionMade) {
                resetSelectionFlag();
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Each run starts with empty lists. allSelected is cleared because the rebuilt items
            // are all unselected.
            allVideos = new ArrayList<>();
            displayedVideos = new ArrayList<>();
            allSelected = false;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            try {
                // Only the path is copied into fresh items with selected false, so the adapter
                // never shares objects with allVideos.
                for (int j = 0; j < allVideos.size(); j++) {
                    MediaItem item = new MediaItem();
                    item.path = allVideos.get(j).path;
                    item.selected = false;
                    displayedVideos.add(item);
                }

                // With at least one video, the list and hide button are shown and a new adapter
                // replaces any previous one. With none, only the empty view is shown.
                if (displayedVideos.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    hideButton.setVisibility(View.VISIBLE);
                    adapter = new VideoBucketAdapter(CLTS_HideVideosAcitvity.this, CLTS_HideVideosAcitvity.this, displayedVideos, this);
                    recyclerView.setAdapter(adapter);
                    return;
                }
                hideButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Void doInBackground(Void... voids) {
            try {
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The query asks for the file path and id of external videos whose
                // bucket_display_name equals folderName, with the store's default order.
                String[] videoDataColumns = {"_data", "_id"};
                Cursor videoCursor = null;
                // String.valueOf turns a null folderName into the text "null" rather than
                // throwing.
                String[] selectionArgs = {String.valueOf(AppUtils.folderName)};
                if (uri != null) {
                    videoCursor = CLTS_HideVideosAcitvity.this.getContentResolver().query(uri, videoDataColumns, "bucket_display_name = ?", selectionArgs, null);
                }
                try {
                if (videoCursor != null && videoCursor.moveToFirst()) {
                    do {
                        int dataColumnIndex = videoCursor.getColumnIndex("_data");
                        MediaItem item = new MediaItem();
                        File f = new File(videoCursor.getString(dataColumnIndex));
                        // Rows whose file no longer exists on disk are skipped, so the list can be
                        // shorter than the query result.
                        if (f.exists()) {

                            item.path = videoCursor.getString(dataColumnIndex);
                            item.selected = false;
                            allVideos.add(item);

                        }

                    } while (videoCursor.moveToNext());
                }
                } finally {
                    videoCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1002 is the request code this activity checks on return from the gallery deletion
        // prompt. RESULT_OK means the user allowed it. Any other result means the vault
        // copy exists but the original was kept. The list is reloaded in both cases.
        if (requestCode == 1002) {
            new LoadVideosTask().execute(new Void[0]);
            String msg = resultCode == Activity.RESULT_OK ? "Video Hide Success" : "Video Copy Success";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The back interstitial is shown through AdManager with the shared interval. The activity
        // finishes only in its completion callback.
        AdManager.getInstance(CLTS_HideVideosAcitvity.this).showInterstitialBack(CLTS_HideVideosAcitvity.this, new AdCallback() {
            @Override
            public void onComplete() {
                allSelected = false;
                finish();
                // skipLockOnResume is cleared when leaving here and set again on every resume.
                X_LaunchActivity.skipLockOnResume = false;
            }
        }, AdManager.interstitialInterval);
    }

    @Override
    public void onResume() {
        super.onResume();
        X_LaunchActivity.skipLockOnResume = true;
    }

}
