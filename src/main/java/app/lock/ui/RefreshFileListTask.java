/*
 * Runnable owned by the screen's LoadAppsTask that refreshes the vault section. When the vault is
 * enabled it shows the section and rebuilds the activity's image and video path lists from two
 * folders under LockerStorage.picturesDir; otherwise it hides the section. It writes the
 * activity's lists and also overwrites LockerStorage.imagesDir and videosDir, which other code
 * reading those static fields will see.
 */
package app.lock.ui;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import app.applock.core.LockerStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RefreshFileListTask implements Runnable {
    public final LS1_AppLockScreen.LoadAppsTask owner;

    public RefreshFileListTask(LS1_AppLockScreen.LoadAppsTask loadAppsTask) {
        this.owner = loadAppsTask;
    }


    // Collects the stored image and video paths, newest first
    @Override
    public void run() {
        // The vault setting is read from the static appLockPrefs on each run, so a change takes
        // effect on the next refresh.
        if (LS1_AppLockScreen.appLockPrefs.isVaultEnabled()) {
            owner.activity.vaultSection.setVisibility(View.VISIBLE);
            // New lists replace the old ones on every run, so paths from earlier refreshes never
            // accumulate.
            owner.activity.imagePaths = new ArrayList<>();
            owner.activity.videoPaths = new ArrayList<>();
            // The path is picturesDir, appLockerFolder, then imagesFolder joined with the platform
            // separator.
            LockerStorage.imagesDir = new File(LockerStorage.picturesDir + File.separator + LockerStorage.appLockerFolder + File.separator + LockerStorage.imagesFolder);
            File image = new File(LockerStorage.imagesDir + File.separator);
            LockerStorage.videosDir = new File(LockerStorage.picturesDir + File.separator + LockerStorage.appLockerFolder + File.separator + LockerStorage.videosFolder);
            File video = new File(LockerStorage.videosDir + File.separator);
            // Any exception is printed and swallowed; lists keep whatever paths were added before
            // the failure.
            try {
                // listFiles returns null for a missing or unreadable directory. That folder is
                // then treated as empty and its list stays empty.
                File[] files = image.listFiles();
                // Zero-length listings are skipped as well, leaving the list empty.
                if (files != null && files.length != 0) {
                    for (File file : files) {
                        owner.activity.imagePaths.add(file.getAbsolutePath());
                    }
                    ArrayList<String> arrayList = owner.activity.imagePaths;
                    // Reverses the order listFiles returned, which the platform does not guarantee
                    // to be sorted.
                    Collections.reverse(arrayList);
                }
                File[] files2 = video.listFiles();
                if (files2 != null && files2.length != 0) {
                    for (File file2 : files2) {
                        owner.activity.videoPaths.add(file2.getAbsolutePath());
                    }
                    ArrayList<String> arrayList2 = owner.activity.videoPaths;
                    Collections.reverse(arrayList2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Hiding the section leaves the activity's existing path lists untouched.
            owner.activity.vaultSection.setVisibility(View.GONE);
        }
    }
}
