/*
 * Shows photos taken on unlock attempts in a two-column grid, where the user can filter them by
 * wrong or successful attempts, select some and delete them. LoadPhotosTask lists the files in the
 * wrong and right folders under the app's external files directory on a background thread. In
 * onPostExecute it copies its own lists into the activity's fields and builds a new
 * IntruderAdapter, and it also acts as that adapter's SelectionListener. The delete icon copies
 * the adapter's selection into selectedItems and opens a confirm dialog. DeleteTask removes those
 * files and then starts a new load. Other screens share the static AppState flags: refreshRequired
 * triggers a reload, previewPath carries the tapped photo to the preview screen, and appsChanged
 * is set when this screen closes.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.adapter.IntruderAdapter;
import app.applock.core.AppState;
import app.applock.core.LockerStorage;
import app.applock.core.AppLockPrefs;
import app.dialog.listeners.DismissWhoUnlockedDialogListener;
import app.dialog.listeners.WhoUnlockedDeleteConfirmListener;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.appcompat.widget.PopupMenu;

import app.listener.SelectionListener;

import tracker.ActivityTracker;

import app.applock.model.IntruderItem;

public class CLTS_WhoUnlocked extends AppCompatActivity {
    /**
     * Handed to each new IntruderAdapter in LoadPhotosTask.onPostExecute, so it must be set before
     * the first load finishes.
     */
    public AppLockPrefs photoStore;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public IntruderAdapter photoAdapter;
    /**
     * allItems and visibleItems are replaced as whole lists by each finished load, never edited in
     * place. selectedItems is filled from the adapter when the delete icon is tapped, and
     * DeleteTask reads it.
     */
    public List<IntruderItem> allItems, visibleItems, selectedItems;
    public List<String> allPaths, rightPaths, wrongPaths;
    public ImageView deleteButton, filterButton, backButton;
    // 0 = all photos, 1 = successful unlocks, 2 = wrong attempts
    public int filterMode = 0;
    /**
     * True while the adapter reports at least one selected photo. While it is true, onItemClicked
     * does not open the preview.
     */
    public Boolean selectionActive = false;
    public LinearLayout emptyLayout, selectView;
    public TextView titleText, selectAllText, unselectAllText;
    public RelativeLayout animHeader;

    /**
     * finish() runs only inside the ad callback, so the screen closes only after AdManager calls
     * onComplete.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                AppState.appsChanged = true;
                CLTS_WhoUnlocked.this.finish();
            }
        }, AdManager.interstitialInterval);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.clts_activity_whounlocked);
        // The native ad and banner are put into their containers first. The toolbar views are set
        // up after that.
        AdManager.getInstance(this).showNativeAds(this, (ViewGroup)this.findViewById(R.id.native_container), (ImageView)this.findViewById(R.id.native_space_img), 1);
        AdManager.getInstance(this).showBanner(this, (ViewGroup)this.findViewById(R.id.banner_container));
        this.backButton = (ImageView)this.findViewById(R.id.iv_back);
        this.animHeader = (RelativeLayout)this.findViewById(R.id.rl_anim_header);
        this.animHeader.setVisibility(View.GONE);
        this.deleteButton = (ImageView)this.findViewById(R.id.iv_toolbardelete);
        // The delete icon stays hidden until onSelectionChanged reports a selection.
        this.deleteButton.setVisibility(View.GONE);
        this.titleText = (TextView)this.findViewById(R.id.title_head);
        this.titleText.setText("Who Unlocked Phone");
        this.filterButton = (ImageView)this.findViewById(R.id.iv_toolbaroption);
        this.filterButton.setImageResource(R.drawable.clts_ic_toolfilter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CLTS_WhoUnlocked.this.onBackPressed();
            }
        });
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection mode is cleared before the menu opens, so the delete bar does not stay
                // visible over a list that is about to be reloaded.
                CLTS_WhoUnlocked.this.resetSelection();
                PopupMenu popupMenu = new PopupMenu(CLTS_WhoUnlocked.this, filterButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_filter, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each menu choice sets filterMode and then starts a new LoadPhotosTask,
                        // which reads filterMode in doInBackground. An item that matches none of
                        // the three ids leaves the mode unchanged and does not reload.
                        if (menuItem.getItemId() == R.id.menu_All) {
                            CLTS_WhoUnlocked.this.filterMode = 0;
                            new LoadPhotosTask().execute();
                        } else if (menuItem.getItemId() == R.id.menu_success) {
                            CLTS_WhoUnlocked.this.filterMode = 1;
                            new LoadPhotosTask().execute();
                        } else if (menuItem.getItemId() == R.id.menu_wrong) {
                            CLTS_WhoUnlocked.this.filterMode = 2;
                            new LoadPhotosTask().execute();
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CLTS_WhoUnlocked.this.selectedItems = new ArrayList<>();
                // The empty list made on the line above is replaced at once. The adapter's list
                // kept here is what DeleteTask goes through.
                CLTS_WhoUnlocked.this.selectedItems = CLTS_WhoUnlocked.this.photoAdapter.getSelectedItems();
                // With nothing selected, a toast is shown and no dialog opens.
                if (CLTS_WhoUnlocked.this.selectedItems.size() != 0) {
                    CLTS_WhoUnlocked.this.deleteAlertPopup();
                } else {
                    Toast.makeText(CLTS_WhoUnlocked.this, "Please First Select Some Photo", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recyclerview);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressbar);
        this.emptyLayout = (LinearLayout)this.findViewById(R.id.lytEmptyIntruder);
        this.selectAllText = (TextView)this.findViewById(R.id.tvSelectAll);
        this.unselectAllText = (TextView)this.findViewById(R.id.tvUnSelectAll);
        this.selectView = (LinearLayout)this.findViewById(R.id.lytSelectView);
        // Two photos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(layoutManager);
        // Built only for its effect on this activity; the object is not kept.
        new ActivityTracker(this);
        // This must run before the first load is started, because onPostExecute passes photoStore
        // to the adapter.
        photoStore = new AppLockPrefs(this);
        // execute() runs onPreExecute right away on this thread, so visibleItems is not null by
        // the time the select listeners below can fire.
        new LoadPhotosTask().execute();
        this.selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a load is running, visibleItems is an empty list, and after a load finds
                // no photos it stays empty. In both cases this check skips the adapter, which may
                // still be null.
                if (CLTS_WhoUnlocked.this.visibleItems.size() != 0) {
                    IntruderAdapter adapter = CLTS_WhoUnlocked.this.photoAdapter;
                    for (IntruderItem item : adapter.items) {
                        if (item != null) {
                            item.selected = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        this.unselectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same check as in select-all. Unlike select-all, unselecting also
                // hides the delete bar through resetSelection.
                if (CLTS_WhoUnlocked.this.visibleItems.size() != 0) {
                    IntruderAdapter adapter = CLTS_WhoUnlocked.this.photoAdapter;
                    for (IntruderItem item : adapter.items) {
                        if (item != null) {
                            item.selected = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    CLTS_WhoUnlocked.this.resetSelection();
                }
            }
        });
    }

    /**
     * Loads the photo paths for the current filterMode and binds them to a new adapter. It then
     * receives that adapter's selection and click callbacks. A new instance is made for every
     * load, because an AsyncTask runs only once.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> implements SelectionListener {
        // Lists owned by this load, so a queued load cannot write into the lists of another one.
        public List<IntruderItem> allItems, visibleItems;
        public List<String> allPaths, rightPaths, wrongPaths;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner stays visible until onPostExecute hides it.
            progressBar.setVisibility(View.VISIBLE);
            allPaths = new ArrayList<>();
            rightPaths = new ArrayList<>();
            wrongPaths = new ArrayList<>();
            allItems = new ArrayList<>();
            visibleItems = new ArrayList<>();
            // The activity's list is emptied at once, so the select-all and unselect-all checks
            // see no items until this load posts its results.
            CLTS_WhoUnlocked.this.visibleItems = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The intruder folder lies under app-specific external storage and holds separate
                // subfolders for wrong and right attempts.
                File appLockerFolder = new File("" + getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder));
                File wrongDir = new File(appLockerFolder + File.separator + LockerStorage.wrongFolder + File.separator);
                File rightDir = new File(appLockerFolder + File.separator + LockerStorage.rightFolder + File.separator);
                // Mode 0 reads both folders, mode 1 only the right folder and mode 2 only the
                // wrong folder.
                if (filterMode == 0) {
                    // An exception here is caught below before allPaths is filled. In that case
                    // the screen shows the empty layout.
                    File[] wrongFiles = wrongDir.listFiles();
                    if (wrongFiles != null && wrongFiles.length != 0) {
                        for (int i = 0; i < wrongFiles.length; i++) {
                            wrongPaths.add(wrongFiles[i].getAbsolutePath());
                        }
                    }
                    File[] rightFiles = rightDir.listFiles();
                    if (rightFiles != null && rightFiles.length != 0) {
                        for (int i = 0; i < rightFiles.length; i++) {
                            rightPaths.add(rightFiles[i].getAbsolutePath());
                        }
                    }
                } else if (filterMode == 1) {
                    File[] rightFiles = rightDir.listFiles();
                    if (rightFiles.length != 0) {
                        for (int i = 0; i < rightFiles.length; i++) {
                            rightPaths.add(rightFiles[i].getAbsolutePath());
                        }
                    }
                } else if (filterMode == 2) {
                    File[] wrongFiles = wrongDir.listFiles();
                    if (wrongFiles.length != 0) {
                        for (int i = 0; i < wrongFiles.length; i++) {
                            wrongPaths.add(wrongFiles[i].getAbsolutePath());
                        }
                    }
                }
                // In mode 0, wrong paths come before right paths. For example, wrong [w1, w2] and
                // right [r1] give allPaths [w1, w2, r1], which the reverse in onPostExecute shows
                // as r1, w2, w1.
                if (filterMode == 0) {
                    allPaths.addAll(wrongPaths);
                    allPaths.addAll(rightPaths);
                } else if (filterMode == 1) {
                    allPaths.addAll(rightPaths);
                } else if (filterMode == 2) {
                    allPaths.addAll(wrongPaths);
                }
                // Every item starts unselected. This list is kept only as the activity's allItems.
                for (int i = 0; i < allPaths.size(); i++) {
                    IntruderItem item = new IntruderItem();
                    item.path = allPaths.get(i);
                    item.selected = false;
                    allItems.add(item);
                }
                // visibleItems gets new IntruderItem objects, not the ones in allItems. Selection
                // flags set through the adapter therefore never reach allItems. The sizes match,
                // so allPaths.get(i) stays in range.
                for (int i = 0; i < allItems.size(); i++) {
                    IntruderItem item = new IntruderItem();
                    item.path = allPaths.get(i);
                    item.selected = false;
                    visibleItems.add(item);
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // The reverse runs on the UI thread, before the list is handed to the adapter.
            // Positions in onItemClicked therefore refer to the reversed order.
            Collections.reverse(visibleItems);
            // The activity's fields are pointed at this task's lists only now, so they always hold
            // the results of a finished load.
            CLTS_WhoUnlocked.this.allPaths = allPaths;
            CLTS_WhoUnlocked.this.rightPaths = rightPaths;
            CLTS_WhoUnlocked.this.wrongPaths = wrongPaths;
            CLTS_WhoUnlocked.this.allItems = allItems;
            CLTS_WhoUnlocked.this.visibleItems = visibleItems;
            // A new adapter is made on every load. This drops any selection held by the previous
            // adapter.
            if (visibleItems.size() != 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // This task is passed as the listener. Its visibleItems is the same list the
                // adapter shows, so a clicked position indexes the right path.
                photoAdapter = new IntruderAdapter(CLTS_WhoUnlocked.this, CLTS_WhoUnlocked.this, visibleItems, photoStore, this, 10);
                recyclerView.setAdapter(photoAdapter);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSelectionChanged(int selectionCount) {
            // The selectionCount argument is not used. The count comes from the adapter's own
            // selected list, and zero ends selection mode.
            if (((ArrayList<?>)photoAdapter.getSelectedItems()).size() == 0) {
                resetSelection();
            } else {
                selectionActive = true;
                deleteButton.setVisibility(View.VISIBLE);
                selectView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemClicked(int position) {
            // A pending refresh takes priority. The list is reloaded and the tap does not open the
            // preview.
            if (AppState.refreshRequired) {
                CLTS_WhoUnlocked.this.refreshList();
            } else if (!selectionActive) {
                try {
                    if (photoAdapter != null) {
                        photoAdapter.hasSelection = false;
                        selectionActive = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The preview screen gets the path through AppState.previewPath. It is set before
                // the ad so it is in place when the activity starts.
                AppState.previewPath = visibleItems.get(position).path;
                AdManager.getInstance(CLTS_WhoUnlocked.this).showInterstitialIn(CLTS_WhoUnlocked.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        CLTS_WhoUnlocked.this.startActivity(new Intent(CLTS_WhoUnlocked.this, CLTS_IntruderPreview.class));
                    }
                }, AdManager.interstitialInterval);
            }
        }
    }

    /**
     * Before the first load with photos, photoAdapter is null, so this does nothing and
     * selectionActive keeps its value. Any exception is printed and ignored.
     */
    public void resetSelection() {
        try {
            if (photoAdapter != null) {
                photoAdapter.hasSelection = false;
                selectionActive = false;
                deleteButton.setVisibility(View.GONE);
                selectView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a custom confirm dialog without a title. Both buttons hand the activity and the
     * dialog to listener classes. Because the dialog is cancelable, back or an outside tap closes
     * it without deleting.
     */
    private void deleteAlertPopup() {
        Dialog dialog;
        try {
            dialog = new Dialog(this, R.style.MyDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.clts_dialog_delete_file);
            TextView txtNo, txtYes, txt_note, txt_title, txt_header;
            txt_note = (TextView)dialog.findViewById(R.id.tvNote);
            txt_header = (TextView)dialog.findViewById(R.id.tvDialogTitle);
            txt_title = (TextView)dialog.findViewById(R.id.tvTitle);
            txtNo = (TextView)dialog.findViewById(R.id.tvNo);
            txtYes = (TextView)dialog.findViewById(R.id.tvYes);
            Spannable spannable = new SpannableString("No");
            txtNo.setText(spannable);
            // The note line is hidden, so only the header and the question show.
            txt_note.setVisibility(View.GONE);
            txt_header.setText("Delete Photo");
            txt_title.setText("Do you want to delete the photo?");
            txtNo.setOnClickListener(new DismissWhoUnlockedDialogListener(CLTS_WhoUnlocked.this, dialog));
            txtYes.setOnClickListener(new WhoUnlockedDeleteConfirmListener(CLTS_WhoUnlocked.this, dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the files of the activity's selectedItems off the UI thread and then reloads the
     * grid. Paths that no longer exist are skipped, and the result of each delete() is not
     * checked.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog = null;

        @Override
        public Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < selectedItems.size(); i++) {
                    IntruderItem imageSelectedModel = selectedItems.get(i);
                    File file = new File(imageSelectedModel.path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CLTS_WhoUnlocked.this);
            // The dialog cannot be cancelled, which blocks the screen until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The new load builds a new adapter from the files that remain on disk. This also
            // clears the old selection.
            new LoadPhotosTask().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set refreshRequired, and the list is then reloaded when this screen
        // comes back.
        if (AppState.refreshRequired) {
            refreshList();
        }
    }

    /**
     * This is also called from onItemClicked, so it checks the flag again. The flag is cleared
     * after the load starts, so a second call does not start another load.
     */
    void refreshList() {
        if (AppState.refreshRequired) {
            new LoadPhotosTask().execute();
            AppState.refreshRequired = false;
        }
    }
}
