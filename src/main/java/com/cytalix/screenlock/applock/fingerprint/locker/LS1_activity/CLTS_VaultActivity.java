/*
 * Shows the files kept in the locker's image and video folders as two three-column grids, one
 * visible at a time, and lets the user open, select, unhide (copy into a restore folder through
 * FileCopier) or delete them. mediaMode picks the active grid. The tabs set it and start
 * LoadImagesTask or LoadVideosTask, which list the folder on a background thread and then install
 * a fresh adapter that reports taps and selection changes back to that task. The options popup
 * takes the active adapter's selection into selectedItems and opens a confirm dialog.
 * UnhideImagesTask, UnhideVideosTask and DeleteFilesTask then read selectedItems, process each
 * file, reset the selection and reload the grid. The shared flags selectionActive and allSelected
 * decide whether a tap opens a preview and which select entry the popup offers, and most screen
 * changes first pass through an interstitial ad callback.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.applock.adapter.HideVideoAdapter;
import app.applock.adapter.ImageHideAdapter;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;
import app.ads.AdCallback;
import app.ads.AdManager;
import app.listener.SelectionListener;
import app.dialog.listeners.AutostartCheckListener;
import app.dialog.listeners.DeleteFileCancelListener;
import app.dialog.listeners.DeleteFileConfirmListener;
import app.dialog.listeners.DeleteFilesScanListener;
import app.dialog.listeners.StartIntentClickListener;
import app.dialog.listeners.UncheckBoxDismissListener;
import app.dialog.listeners.UnhideImagesScanListener;
import app.dialog.listeners.UnhidePhotoCancelListener;
import app.dialog.listeners.UnhidePhotoConfirmListener;
import app.dialog.listeners.UnhideVideoCancelListener;
import app.dialog.listeners.UnhideVideoConfirmListener;
import app.dialog.listeners.UnhideVideosScanListener;
import model.MediaItem;
import files.FileCopier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * UI state for both grids lives in public fields. The nested task classes and the static dialog
 * helpers, which receive the activity as a parameter, read and change that state directly.
 */
public class CLTS_VaultActivity extends AppCompatActivity
{

    public ImageView backButton, optionsButton, imagesTab, videosTab, addButton;
    public TextView titleText;
    public RecyclerView imagesRecycler, videosRecycler;
    public ProgressBar progressBar;
    /**
     * Replaced by a new instance on every non-empty load and null until the first such load. A
     * null adapter makes getSelectedItems throw inside the menu handlers, and their catch blocks
     * turn that into the "Please Select" toast.
     */
    public ImageHideAdapter imageAdapter;
    public HideVideoAdapter videoAdapter;
    public AppLockPrefs prefsHelper;
    public Animation buttonAnimation;
    public LinearLayout emptyView;
    public RelativeLayout animHeader;
    /**
     * rawImages and rawVideos hold the folder listing. images and videos hold fresh, unselected
     * copies that back the adapters. selectedItems is what the unhide and delete tasks process; it
     * is taken from an adapter's selection just before a confirm dialog opens.
     */
    public List<MediaItem> rawImages, images, rawVideos, videos, selectedItems;
    public FileCopier fileCopier;
    /**
     * 1 means the image grid is active and 2 the video grid. Starting at 1 makes onCreate load
     * images first. The handlers check this value to pick the adapter, list, dialog text and next
     * screen.
     */
    public int mediaMode = 1;
    /**
     * selectionActive is true while items are selected and keeps taps from opening a preview.
     * allSelected only decides whether the popup offers Select All or Unselect All.
     */
    public Boolean selectionActive = false, allSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_vault);
        // The banner and native ads go into containers from the inflated layout, so setContentView
        // must run before these calls.
        AdManager.getInstance(CLTS_VaultActivity.this).showBanner(CLTS_VaultActivity.this, (ViewGroup) findViewById(R.id.banner_container));
        AdManager.getInstance(CLTS_VaultActivity.this).showNativeAds(CLTS_VaultActivity.this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img),2);

        backButton = (ImageView) findViewById(R.id.iv_back);
        animHeader = (RelativeLayout) findViewById(R.id.rl_anim_header);
        optionsButton = (ImageView) findViewById(R.id.iv_toolbaroption);
        // The options button is visible from the start, and every selection reset also leaves it
        // visible, so the popup is always reachable.
        optionsButton.setVisibility(View.VISIBLE);
        animHeader.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title_head);
        titleText.setText("Secure Vault");
        // Routing the back arrow through onBackPressed gives it the same interstitial-then-finish
        // path as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CLTS_VaultActivity.this.onBackPressed();
            }
        });
        // Builds a new popup on every tap so that item visibility reflects the current mode and
        // allSelected at that moment.
        optionsButton.setOnClickListener(new View.OnClickListener()
        {
            private PopupMenu popupMenu;

            @Override
            public void onClick(final View btnView)
            {
                try
                {
                    // selectedItems is cleared each time the menu opens. Only a branch that
                    // confirms a non-empty selection fills it again.
                    selectedItems = new ArrayList<>();
                    popupMenu = new PopupMenu(CLTS_VaultActivity.this, optionsButton);
                    popupMenu.getMenuInflater().inflate(R.menu.popup_vault, popupMenu.getMenu());
                    // Exactly one of Select All and Unselect All is shown. For example, once
                    // Select All sets allSelected to true, the next open offers only Unselect All.
                    if (allSelected)
                    {
                        popupMenu.getMenu().findItem(R.id.menu_unselectall).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.menu_SeletetAll).setVisible(false);
                    } else
                    {
                        popupMenu.getMenu().findItem(R.id.menu_SeletetAll).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.menu_unselectall).setVisible(false);
                    }
                    // Only the unhide entry for the active grid is shown. Delete gets no
                    // visibility change here and serves both modes.
                    if (mediaMode == 1)
                    {
                        popupMenu.getMenu().findItem(R.id.menu_UnhideImage).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.menu_UnhideVideo).setVisible(false);
                    } else if (mediaMode == 2)
                    {
                        popupMenu.getMenu().findItem(R.id.menu_UnhideImage).setVisible(false);
                        popupMenu.getMenu().findItem(R.id.menu_UnhideVideo).setVisible(true);
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem)
                        {
                            // The checks run in order: the image adapter has a selection, the
                            // image grid is active, and the image list is non-empty. Only then is
                            // selectedItems taken and the confirm dialog shown. allSelected is
                            // cleared whenever a selection existed, even if the mode check fails.
                            if (menuItem.getItemId() == R.id.menu_UnhideImage)
                            {
                                try
                                {
                                    if (imageAdapter.getSelectedItems().size()!=0 )
                                    {
                                        if (mediaMode == 1)
                                        {
                                            if (images.size() != 0)
                                            {

                                                // The unhide task reads this list later on its
                                                // worker thread, so it must be set before the
                                                // dialog's confirm path can run.
                                                selectedItems = imageAdapter.getSelectedItems();
                                                showUnhideImageDialog(CLTS_VaultActivity.this);

                                            } else
                                            {
                                                Toast.makeText(CLTS_VaultActivity.this, "Please First Select Some Photo", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        allSelected = false;

                                    } else
                                    {
                                        Toast.makeText(CLTS_VaultActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                } catch (Exception ignored)
                                {
                                    // Reached, for instance, when no image has been loaded yet and
                                    // imageAdapter is still null.
                                    Toast.makeText(CLTS_VaultActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                            } else if (menuItem.getItemId() == R.id.menu_UnhideVideo)
                            {
                                try
                                {
                                    // Same order of checks as the image branch, using the video
                                    // adapter, mode 2 and the video list.
                                    if (videoAdapter.getSelectedItems().size()!=0)
                                    {
                                        if (mediaMode == 2)
                                        {
                                            if (videos.size() != 0)
                                            {

                                                selectedItems = videoAdapter.getSelectedItems();
                                                showUnhideVideoDialog(CLTS_VaultActivity.this);

                                            } else
                                            {
                                                Toast.makeText(CLTS_VaultActivity.this, "Please First Select Some Video", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        allSelected = false;

                                    } else
                                    {
                                        Toast.makeText(CLTS_VaultActivity.this, "Please Select Video", Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                } catch (Exception ignored)
                                {
                                    // Reached, for instance, while videoAdapter is still null
                                    // because no video load has found files.
                                    Toast.makeText(CLTS_VaultActivity.this, "Please Select Video", Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                            } else if (menuItem.getItemId() == R.id.menu_delete)
                            {
                                // Delete serves both grids. mediaMode picks which adapter supplies
                                // selectedItems, and showDeleteDialog chooses its wording by the
                                // same mode.
                                if (mediaMode == 1)
                                {
                                    try
                                    {
                                        if (imageAdapter.getSelectedItems().size() != 0)
                                        {

                                            if (images.size() != 0)
                                            {

                                                selectedItems = imageAdapter.getSelectedItems();
                                                showDeleteDialog(CLTS_VaultActivity.this);

                                            } else
                                            {
                                                Toast.makeText(CLTS_VaultActivity.this, "Please First Select Some Photo", Toast.LENGTH_SHORT).show();
                                            }

                                        } else
                                        {
                                            Toast.makeText(CLTS_VaultActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception ignored)
                                    {
                                        Toast.makeText(CLTS_VaultActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (mediaMode == 2)
                                {
                                    try
                                    {
                                        if (videoAdapter.getSelectedItems().size()!=0)
                                        {

                                            if (videos.size() != 0)
                                            {

                                                selectedItems = videoAdapter.getSelectedItems();
                                                showDeleteDialog(CLTS_VaultActivity.this);

                                            } else
                                            {
                                                Toast.makeText(CLTS_VaultActivity.this, "Please First Select Some Video", Toast.LENGTH_SHORT).show();
                                            }

                                        } else
                                        {
                                            Toast.makeText(CLTS_VaultActivity.this, "Please Select Video", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception ignored)
                                    {
                                        Toast.makeText(CLTS_VaultActivity.this, "Please Select Video", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Runs after either mode's checks, whatever their outcome, so
                                // Select All is offered again after any delete attempt.
                                allSelected = false;
                                return true;
                            } else if (menuItem.getItemId() == R.id.menu_SeletetAll)
                            {
                                // allSelected is set before the emptiness check. With an empty
                                // list, the menu therefore still switches to Unselect All after
                                // the toast.
                                allSelected = true;

                                if (mediaMode == 1)
                                {
                                    if (images.size() != 0)
                                    {

                                        // Every non-null item the adapter holds is marked and the
                                        // grid is redrawn. selectionActive then blocks preview
                                        // taps until a reset clears it.
                                        for (MediaItem mediaItem : imageAdapter.items)
                                        {

                                            if (mediaItem != null)
                                            {
                                                mediaItem.selected = true;
                                            }

                                        }

                                        imageAdapter.notifyDataSetChanged();

                                        selectionActive = true;
                                    } else
                                    {
                                        Toast.makeText(CLTS_VaultActivity.this, "No Image Found", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (mediaMode == 2)
                                {
                                    if (videos.size() != 0)
                                    {

                                        for (MediaItem mediaItem : videoAdapter.items)
                                        {

                                            if (mediaItem != null)
                                            {
                                                mediaItem.selected = true;
                                            }

                                        }

                                        videoAdapter.notifyDataSetChanged();

                                        selectionActive = true;
                                    } else
                                    {
                                        Toast.makeText(CLTS_VaultActivity.this, "No video Found", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                return true;
                            } else if (menuItem.getItemId() == R.id.menu_unselectall)
                            {
                                // Mirror of Select All. With an empty list nothing is touched and
                                // selectionActive keeps its current value.
                                allSelected = false;

                                if (mediaMode == 1)
                                {
                                    if (images.size() != 0)
                                    {

                                        for (MediaItem mediaItem : imageAdapter.items)
                                        {

                                            if (mediaItem != null)
                                            {
                                                mediaItem.selected = false;
                                            }

                                        }
                                        imageAdapter.notifyDataSetChanged();

                                        selectionActive = false;
                                    }
                                } else if (mediaMode == 2)
                                {

                                    if (videos.size() != 0)
                                    {

                                        for (MediaItem mediaItem : videoAdapter.items)
                                        {

                                            if (mediaItem != null)
                                            {
                                                mediaItem.selected = false;
                                            }

                                        }

                                        videoAdapter.notifyDataSetChanged();

                                        selectionActive = false;
                                    }

                                }
                                return true;
                            }

                            return true;
                        }
                    });
                    popupMenu.show();
                } catch (Exception e)
                {
                    // Any failure while building or showing the popup is printed, and the tap
                    // otherwise does nothing.
                    e.printStackTrace();
                }

            }
        });
        imagesTab = (ImageView) findViewById(R.id.ivImages);
        videosTab = (ImageView) findViewById(R.id.ivVideos);
        addButton = (ImageView) findViewById(R.id.ivAdd);
        imagesRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        videosRecycler = (RecyclerView) findViewById(R.id.recyclerview2);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        emptyView = (LinearLayout) findViewById(R.id.lytEmpty);

        // Two managers are needed because a RecyclerView LayoutManager can be attached to only one
        // RecyclerView at a time.
        GridLayoutManager layoutManager = new GridLayoutManager(CLTS_VaultActivity.this, 3);
        GridLayoutManager layoutManager2 = new GridLayoutManager(CLTS_VaultActivity.this, 3);
        imagesRecycler.setLayoutManager(layoutManager);
        imagesRecycler.addItemDecoration(new AppUtils.GridSpacingDecoration(3, AppUtils.getSpacing(CLTS_VaultActivity.this, 0), true));
        imagesRecycler.setItemAnimator(new DefaultItemAnimator());

        videosRecycler.setLayoutManager(layoutManager2);
        videosRecycler.addItemDecoration(new AppUtils.GridSpacingDecoration(3, AppUtils.getSpacing(CLTS_VaultActivity.this, 0), true));
        videosRecycler.setItemAnimator(new DefaultItemAnimator());

        // Scrolling down (dy > 0) hides the add button and scrolling up (dy < 0) brings it back.
        // The visibility checks skip frames where the state is already right, and a dy of 0
        // changes nothing.
        imagesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {

                if (dy > 0 && addButton.getVisibility() == View.VISIBLE)
                {
                    addButton.setVisibility(View.GONE);
                } else if (dy < 0 && addButton.getVisibility() != View.VISIBLE)
                {
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same rule for the video grid, acting on the one add button that both grids share.
        videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {

                if (dy > 0 && addButton.getVisibility() == View.VISIBLE)
                {
                    addButton.setVisibility(View.GONE);
                } else if (dy < 0 && addButton.getVisibility() != View.VISIBLE)
                {
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        });
        prefsHelper = new AppLockPrefs(CLTS_VaultActivity.this);
        fileCopier = new FileCopier(CLTS_VaultActivity.this);

        // The folders are created here, before the first load task below lists them.
        LockerStorage.createStorageDirs();

        // Loaded once and reused for every add-button tap.
        buttonAnimation = AnimationUtils.loadAnimation(CLTS_VaultActivity.this, R.anim.btnclick);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selection is dropped before the user leaves for the picker screen.
                resetSelection();
                addButton.startAnimation(buttonAnimation);
                // The listener is set on the shared Animation object after the animation starts
                // and replaces the previous click's listener. Only the newest handler navigates
                // when the animation ends.
                buttonAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {

                        // mediaMode at the moment the animation ends picks the target: the image
                        // picker for 1 and the video bucket screen for any other value.
                        // AppUtils.mediaType is set inside the ad callback, just before the next
                        // screen starts.
                        if (mediaMode == 1)
                        {
                            AdManager.getInstance(CLTS_VaultActivity.this).showInterstitialIn(CLTS_VaultActivity.this, new AdCallback()
                            {
                                @Override
                                public void onComplete()
                                {
                                    AppUtils.mediaType=1;
                                    startActivity(new Intent(CLTS_VaultActivity.this, CLTS_AImageActivity.class));
                                }
                            }, AdManager.interstitialInterval);
                        } else
                        {
                            AdManager.getInstance(CLTS_VaultActivity.this).showInterstitialIn(CLTS_VaultActivity.this, new AdCallback()
                            {
                                @Override
                                public void onComplete()
                                {
                                    AppUtils.mediaType=2;
                                    startActivity(new Intent(CLTS_VaultActivity.this, CLTS_AVideoBucket.class));
                                }
                            }, AdManager.interstitialInterval);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                });
            }
        });
        // Switching to images sets the mode, clears allSelected and selection mode, and always
        // reloads the folder from disk instead of reusing the previous list.
        imagesTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addButton.setVisibility(View.VISIBLE);
                imagesTab.setImageResource(R.drawable.clts_ic_image_seleted);
                videosTab.setImageResource(R.drawable.clts_ic_video_unseleted);
                mediaMode = 1;
                allSelected = false;
                // Hidden until the load finishes. LoadImagesTask.onPostExecute shows the grid
                // again only if it found files.
                imagesRecycler.setVisibility(View.GONE);
                resetSelection();
                new LoadImagesTask().execute();
            }
        });
        // Switching to videos mirrors the image tab. The video grid appears only once
        // LoadVideosTask finds files, and the image grid stays hidden throughout.
        videosTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addButton.setVisibility(View.VISIBLE);
                imagesRecycler.setVisibility(View.GONE);
                videosTab.setImageResource(R.drawable.clts_ic_video_seleted);
                imagesTab.setImageResource(R.drawable.clts_ic_image_unseleted);
                mediaMode = 2;
                allSelected = false;
                imagesRecycler.setVisibility(View.GONE);
                resetSelection();
                new LoadVideosTask().execute();
            }
        });
        // mediaMode still holds its initial value of 1 here, so the first start loads images.
        if (mediaMode == 1)
        {
            new LoadImagesTask().execute();
        } else
        {
            new LoadVideosTask().execute();
        }
        try
        {
            // Offer every resolvable autostart settings screen; if there is none, stop asking
            if (!prefsHelper.preferences.getBoolean("AUTOSTART", Boolean.FALSE))
            {

                // Records whether at least one intent resolved. One dialog is built and shown for
                // each resolving intent, so several can stack on screen.
                boolean dialogShownFlag = false;
                for (final Intent intent : AppUtils.autostartIntents)
                {
                    // MATCH_DEFAULT_ONLY counts only activities that accept an implicit intent
                    // with the default category, which are the ones startActivity could launch.
                    if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0)
                    {

                        dialogShownFlag = true;

                        final Dialog dialog = new Dialog(CLTS_VaultActivity.this, R.style.MyDialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Not cancelable, so the back key and outside taps leave it open; only its
                        // own buttons' listeners can act on it.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.clts_dialog_autostart);
                        CheckBox chkDoNotShow = dialog.findViewById(R.id.chkDoNotShow);
                        TextView tvAllow = dialog.findViewById(R.id.tvAllow);
                        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

                        chkDoNotShow.setOnCheckedChangeListener(new AutostartCheckListener(CLTS_VaultActivity.this));
                        // Each Allow button carries the intent that resolved in this pass of the
                        // loop, not a shared one.
                        tvAllow.setOnClickListener(new StartIntentClickListener(CLTS_VaultActivity.this, intent, dialog));
                        tvCancel.setOnClickListener(new UncheckBoxDismissListener(CLTS_VaultActivity.this,chkDoNotShow,dialog));
                        dialog.show();
                    }
                }

                if (!dialogShownFlag)
                {

                    // Stored only when no intent resolved, so the whole block is skipped on later
                    // starts. commit writes synchronously on the main thread.
                    prefsHelper.editor.putBoolean("AUTOSTART", true);
                    prefsHelper.editor.commit();
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lists the images folder off the main thread. It is also the SelectionListener handed to the
     * adapter, so it handles taps and selection changes for the image grid. Each instance runs
     * once, and every reload creates a new one.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> implements SelectionListener
    {

        @Override
        public void onPreExecute()
        {

            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            videosRecycler.setVisibility(View.GONE);

            // The lists are replaced on the UI thread before doInBackground fills them, so an
            // adapter from an earlier load keeps pointing at its own older list until a new
            // adapter is set.
            rawImages = new ArrayList<>();
            images = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids)
        {

            // The folder path is rebuilt on every load and written back to
            // LockerStorage.imagesDir.
            LockerStorage.imagesDir = new File(LockerStorage.picturesDir + File.separator +
                    LockerStorage.appLockerFolder + File.separator + LockerStorage.imagesFolder);
            // java.io.File normalizes away the trailing separator, so this names the same folder
            // as imagesDir.
            File imgFolder = new File(LockerStorage.imagesDir + File.separator);

            try
            {

                // listFiles returns null if the folder is missing or unreadable. Reading .length
                // then throws, the catch prints it, and both lists stay empty, so onPostExecute
                // shows the empty view. Every entry in the folder is included, in the order
                // listFiles gives, which is unspecified.
                File[] listFiles = imgFolder.listFiles();
                if (listFiles.length != 0)
                {
                    for (File file : listFiles)
                    {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.path = file.getAbsolutePath();
                        mediaItem.selected = false;
                        rawImages.add(mediaItem);
                    }
                }
                // A second pass builds separate MediaItem objects, each unselected, so the list
                // given to the adapter shares no objects with rawImages.
                for (int i = 0; i < rawImages.size(); i++)
                {
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.path = rawImages.get(i).path;
                    mediaItem.selected = false;
                    images.add(mediaItem);
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {

            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            // A new adapter is created for each non-empty result, with this task as its listener.
            // An empty result shows the empty view and hides the grid.
            if (images.size() != 0)
            {
                emptyView.setVisibility(View.GONE);
                imagesRecycler.setVisibility(View.VISIBLE);
                imageAdapter = new ImageHideAdapter(CLTS_VaultActivity.this, CLTS_VaultActivity.this, images, prefsHelper, this, 10);
                imagesRecycler.setAdapter(imageAdapter);
            } else
            {
                emptyView.setVisibility(View.VISIBLE);
                imagesRecycler.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemClicked(int position)
        {

            // Opens a preview only in image mode and outside selection mode. After Select All, for
            // example, taps stop opening previews until a reset clears selectionActive.
            if (mediaMode == 1 && !selectionActive)
            {
                resetImageSelection();
                // The path travels through the shared AppState field rather than the Intent. It is
                // set before the ad, so it is in place when the preview screen starts from the
                // callback.
                AppState.photoPath = images.get(position).path;

                AdManager.getInstance(CLTS_VaultActivity.this).showInterstitialIn(CLTS_VaultActivity.this, new AdCallback()
                {
                    @Override
                    public void onComplete()
                    {
                        startActivity(new Intent(CLTS_VaultActivity.this, CLTS_PreviewImageActivity.class));
                    }
                }, AdManager.interstitialInterval);

            }
        }

        /**
         * The count argument is ignored and the adapter's selection list is measured instead.
         * Dropping to zero selected ends selection mode; any number above zero turns it on.
         */
        @Override
        public void onSelectionChanged(int count)
        {

            if (mediaMode == 1)
            {
                if (((ArrayList) imageAdapter.getSelectedItems()).size() == 0)
                {
                    resetImageSelection();
                } else
                {
                    selectionActive = true;
                    if (optionsButton.getVisibility() != View.VISIBLE)
                    {
                        optionsButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Same flow as LoadImagesTask, but for the videos folder, the video adapter and mode 2. It
     * shares the progress bar and empty view with the image task.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> implements SelectionListener
    {

        @Override
        public void onPreExecute()
        {

            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            imagesRecycler.setVisibility(View.GONE);
            rawVideos = new ArrayList<>();
            videos = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids)
        {

            // Like the image task, this rebuilds the folder path on each load and writes it back
            // to LockerStorage.videosDir.
            LockerStorage.videosDir = new File(LockerStorage.picturesDir + File.separator +
                    LockerStorage.appLockerFolder + File.separator + LockerStorage.videosFolder);
            File vidFolder = new File(LockerStorage.videosDir + File.separator);

            try
            {

                // A missing or unreadable folder gives null here. The resulting exception is
                // caught, both lists stay empty, and the empty view is shown.
                File[] listFiles = vidFolder.listFiles();
                if (listFiles.length != 0)
                {
                    for (File file : listFiles)
                    {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.path = file.getAbsolutePath();
                        mediaItem.selected = false;
                        rawVideos.add(mediaItem);
                    }
                }
                for (int i = 0; i < rawVideos.size(); i++)
                {
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.path = rawVideos.get(i).path;
                    mediaItem.selected = false;
                    videos.add(mediaItem);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {

            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Hides the image grid again after loading as well as before, so the video result is
            // the only grid shown.
            imagesRecycler.setVisibility(View.GONE);

            if (videos.size() != 0)
            {
                emptyView.setVisibility(View.GONE);
                videosRecycler.setVisibility(View.VISIBLE);
                videoAdapter = new HideVideoAdapter(CLTS_VaultActivity.this, CLTS_VaultActivity.this, videos, prefsHelper, this, 10);
                videosRecycler.setAdapter(videoAdapter);
            } else
            {
                emptyView.setVisibility(View.VISIBLE);
                videosRecycler.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemClicked(int position)
        {

            if (mediaMode == 2 && !selectionActive)
            {
                resetVideoSelection();
                // The video path travels through AppState.currentFilePath, which is set before the
                // ad callback starts the preview screen.
                AppState.currentFilePath = videos.get(position).path;
                AdManager.getInstance(CLTS_VaultActivity.this).showInterstitialIn(CLTS_VaultActivity.this, new AdCallback()
                {
                    @Override
                    public void onComplete()
                    {
                        startActivity(new Intent(CLTS_VaultActivity.this, CLTS_PreviewVideoActivity.class));
                    }
                }, AdManager.interstitialInterval);

            }
        }

        @Override
        public void onSelectionChanged(int count)
        {

            // Reacts only while the video grid is active. A selection count of zero from the video
            // adapter ends selection mode.
            if (mediaMode == 2)
            {
                if (((ArrayList) videoAdapter.getSelectedItems()).size() == 0)
                {
                    resetVideoSelection();
                } else
                {
                    selectionActive = true;
                    if (optionsButton.getVisibility() != View.VISIBLE)
                    {
                        optionsButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Copies each file in selectedItems into the restore images folder under its own file name,
     * asks the media scanner to index each copy, then reloads the image grid. selectedItems must
     * be filled before execute is called.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnhideImagesTask extends AsyncTask<Void, Void, Void>
    {

        public ProgressDialog progressDialog = null;

        @Override
        public void onPreExecute()
        {

            super.onPreExecute();
            progressDialog = new ProgressDialog(CLTS_VaultActivity.this);
            // The non-cancelable dialog keeps the user from interacting with the grid until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids)
        {

            try
            {

                // The destination is picturesDir, then restoreFolder, then restoreImagesFolder.
                // For example, a selected file ending in x.jpg goes into that folder as x.jpg.
                String parentFolder = LockerStorage.picturesDir + File.separator + LockerStorage.restoreFolder +
                        File.separator + LockerStorage.restoreImagesFolder;


                if (selectedItems.size() != 0)
                {
                    for (int i = 0; i < selectedItems.size(); i++)
                    {
                        MediaItem media = selectedItems.get(i);
                        File mediaFile = new File(media.path);

                        String srcPath = media.path;
                        String strFileName = mediaFile.getName();

                        // destFile and destPath name the same location. The copier takes the
                        // string form, and the scanner takes the File's absolute path.
                        File destFile = new File(parentFolder, strFileName);
                        String destPath = parentFolder + File.separator + strFileName;

                        fileCopier.copy(srcPath, destPath);

                        // scanFile is asynchronous. The listener receives this task and is called
                        // as each scan completes, which can be after onPostExecute has already
                        // run.
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[] { destFile.getAbsolutePath() },
                                null, new UnhideImagesScanListener(UnhideImagesTask.this));
                    }
                }
            } catch (Exception e)
            {
                // An exception on one file ends the loop. Copies made earlier remain, and
                // onPostExecute still reloads the grid.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {

            super.onPostExecute(result);
            progressDialog.dismiss();
            // The reset comes before the reload, and the reload rebuilds every item unselected
            // from the folder's current contents.
            resetImageSelection();
            new LoadImagesTask().execute();
        }
    }

    /**
     * Same flow as UnhideImagesTask, but the files go to the restore videos folder and the video
     * grid is reloaded afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnhideVideosTask extends AsyncTask<Void, Void, Void>
    {

        public ProgressDialog progressDialog = null;

        @Override
        public void onPreExecute()
        {

            super.onPreExecute();
            progressDialog = new ProgressDialog(CLTS_VaultActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids)
        {

            try
            {

                // The destination is picturesDir, then restoreFolder, then restoreVideosFolder,
                // with each file keeping its own name.
                String parentFolder = LockerStorage.picturesDir + File.separator + LockerStorage.restoreFolder +
                        File.separator + LockerStorage.restoreVideosFolder;


                if (selectedItems.size() != 0)
                {
                    for (int i = 0; i < selectedItems.size(); i++)
                    {
                        MediaItem media = selectedItems.get(i);
                        File mediaFile = new File(media.path);

                        String srcPath = media.path;
                        String strFileName = mediaFile.getName();

                        File destFile = new File(parentFolder, strFileName);
                        String destPath = parentFolder + File.separator + strFileName;

                        fileCopier.copy(srcPath, destPath);

                        // Each copy is scanned asynchronously. The listener receives this task and
                        // may run after the grid has already reloaded.
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[] { destFile.getAbsolutePath() },
                                null, new UnhideVideosScanListener(UnhideVideosTask.this));
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {

            super.onPostExecute(result);
            progressDialog.dismiss();
            resetVideoSelection();
            // Reloads the video grid so it reflects the folder after the copies.
            new LoadVideosTask().execute();
        }
    }

    /**
     * Deletes each selected file that still exists and tells the media scanner about its path.
     * Afterwards it reloads whichever grid is active when it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteFilesTask extends AsyncTask<Void, Void, Void>
    {

        public ProgressDialog progressDialog = null;

        @Override
        public void onPreExecute()
        {

            super.onPreExecute();
            progressDialog = new ProgressDialog(CLTS_VaultActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params)
        {

            try
            {

                // There is no emptiness check. An empty selectedItems simply skips the loop and
                // goes straight to the reload.
                for (int i = 0; i < selectedItems.size(); i++)
                {

                    String srcPath = selectedItems.get(i).path;
                    File srcFile = new File(srcPath);
                    // Files that no longer exist are skipped without a scan. The scan runs whether
                    // or not delete returned true.
                    if (srcFile.exists())
                    {
                        new File(srcPath).delete();
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[] { srcFile.getAbsolutePath() },
                                null, new DeleteFilesScanListener(this));
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {

            super.onPostExecute(result);
            progressDialog.dismiss();
            // mediaMode is read at completion. If the tab changed during the delete, the newly
            // active grid is the one that gets reloaded.
            if (mediaMode == 1)
            {
                resetImageSelection();
                new LoadImagesTask().execute();
            } else if (mediaMode == 2)
            {
                resetVideoSelection();
                new LoadVideosTask().execute();
            }
        }
    }

    /**
     * Lighter than the per-grid resets: it changes only selection mode and the options button and
     * leaves both adapters untouched. It runs before tab switches and before leaving for the add
     * screens.
     */
    public void resetSelection()
    {

        selectionActive = false;
        optionsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until an image adapter exists. Item selected flags are left as they are; the
     * unhide and delete tasks follow this call with a reload that rebuilds every item unselected.
     */
    public void resetImageSelection()
    {

        try
        {

            if (imageAdapter != null)
            {
                selectionActive = false;
                imageAdapter.hasSelection = false;
                optionsButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Video counterpart of resetImageSelection. It clears the video adapter's anySelected field
     * instead of hasSelection.
     */
    public void resetVideoSelection()
    {

        try
        {
            if (videoAdapter != null)
            {
                selectionActive = false;
                videoAdapter.anySelected = false;
                optionsButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed is not called. The screen closes only from the ad callback, which sets
     * AppState.appsChanged before finish.
     */
    @Override
    public void onBackPressed()
    {

        AdManager.getInstance(CLTS_VaultActivity.this).showInterstitialBack(CLTS_VaultActivity.this, new AdCallback()
        {
            @Override
            public void onComplete()
            {
                AppState.appsChanged = true;
                finish();
            }
        }, AdManager.interstitialInterval);
    }

    /**
     * Reload flags set elsewhere are consumed here, and each clears itself after starting its
     * load, so both can run in a single resume. onResume also follows onCreate, so a flag already
     * set on first start adds a load on top of the one onCreate started.
     */
    @Override
    public void onResume()
    {

        super.onResume();

        if (AppState.reloadImages)
        {
            new LoadImagesTask().execute();
            AppState.reloadImages = false;
        }

        if (AppState.reloadVideos)
        {
            new LoadVideosTask().execute();
            AppState.reloadVideos = false;
        }
    }

    /**
     * A static helper that takes the activity explicitly. The cancel and confirm listeners receive
     * the same activity and dialog. It reuses the delete dialog layout with the note line hidden.
     */
    public static void showUnhideImageDialog(final CLTS_VaultActivity activity)
    {

        try
        {

            final Dialog dialog = new Dialog(activity, R.style.MyDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cancelable, unlike the autostart dialog, so the back key or an outside tap closes it
            // without calling either listener.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.clts_dialog_delete_file);

            TextView txtDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
            TextView txtTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            TextView txtNote = (TextView) dialog.findViewById(R.id.tvNote);
            TextView txtNo = (TextView) dialog.findViewById(R.id.tvNo);
            TextView txtYes = (TextView) dialog.findViewById(R.id.tvYes);

            SpannableString spanNo = new SpannableString("No");
            txtNo.setText(spanNo);

            txtNote.setVisibility(View.GONE);
            txtDialogTitle.setText("Unhide Photo");
            txtTitle.setText("Are you sure want to Unhide the photo?");

            txtNo.setOnClickListener(new UnhidePhotoCancelListener(activity, dialog));
            txtYes.setOnClickListener(new UnhidePhotoConfirmListener(activity, dialog));
            dialog.show();
        } catch (Exception e)
        {
            // If building or showing the dialog fails, the error is printed and no dialog appears,
            // leaving selectedItems set but unused.
            e.printStackTrace();
        }
    }

    /**
     * Video counterpart of showUnhideImageDialog, with the same layout, hidden note and listener
     * wiring.
     */
    public static void showUnhideVideoDialog(final CLTS_VaultActivity activity)
    {

        try
        {

            final Dialog dialog = new Dialog(activity, R.style.MyDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.clts_dialog_delete_file);

            TextView txtDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
            TextView txtTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            TextView txtNote = (TextView) dialog.findViewById(R.id.tvNote);
            TextView txtNo = (TextView) dialog.findViewById(R.id.tvNo);
            TextView txtYes = (TextView) dialog.findViewById(R.id.tvYes);

            SpannableString spanNo = new SpannableString("No");
            txtNo.setText(spanNo);

            txtNote.setVisibility(View.GONE);
            txtDialogTitle.setText("Unhide Video");
            txtTitle.setText("Are you sure want to Unhide the video?");

            txtNo.setOnClickListener(new UnhideVideoCancelListener(activity, dialog));
            txtYes.setOnClickListener(new UnhideVideoConfirmListener(activity, dialog));
            dialog.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The wording follows activity.mediaMode: 1 gives the photo text and any other value gives the
     * video text. The note line stays visible here, unlike in the unhide dialogs.
     */
    public static void showDeleteDialog(final CLTS_VaultActivity activity)
    {

        try
        {

            final Dialog dialog = new Dialog(activity, R.style.MyDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.clts_dialog_delete_file);

            TextView txtDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
            TextView txtTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            TextView txtNo = (TextView) dialog.findViewById(R.id.tvNo);
            TextView txtYes = (TextView) dialog.findViewById(R.id.tvYes);
            TextView txtNote = (TextView) dialog.findViewById(R.id.tvNote);

            SpannableString spanNo = new SpannableString("No");
            txtNo.setText(spanNo);

            if (activity.mediaMode == 1) {
                txtDialogTitle.setText("Delete Photo");
                txtNote.setText("Note: This image will be deleted from your storage permanently");
            } else {
                txtDialogTitle.setText("Delete Video");
                txtNote.setText("Note: This video will be deleted from your storage permanently");
            }

            txtTitle.setText("Are you sure want to delete?");

            txtNo.setOnClickListener(new DeleteFileCancelListener(activity, dialog));
            txtYes.setOnClickListener(new DeleteFileConfirmListener(activity, dialog));
            dialog.show();

        } catch (Exception e)
        {
            // On failure the error is printed and no confirm dialog is shown, so nothing gets
            // deleted.
            e.printStackTrace();
        }
    }
}
