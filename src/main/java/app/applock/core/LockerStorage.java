/*
 * Builds the folder layout for stored media and intruder captures and keeps the resulting File
 * objects in static fields. createStorageDirs places .AppLocker/.Images and .AppLocker/.Videos,
 * plus LockerRestore/RestoreImages and LockerRestore/RestoreVideos, under the shared Pictures
 * directory. createIntruderDirs places .wrong and .right under the app's own external files folder
 * .AppLocker/.Intruder. The File fields stay null until the matching create method has run, so
 * callers must call it first.
 */
package app.applock.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LockerStorage {

    public static File imagesDir;

    public static File videosDir;

    public static File restoreImagesDir;

    public static File restoreVideosDir;

    public static File wrongDir;

    public static File rightDir;

    /**
     * Read once, when the class is first initialized.
     */
    public static String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

    public static String imagesFolder, restoreImagesFolder, intruderFolder, appLockerFolder, wrongFolder, restoreFolder, videosFolder, rightFolder, restoreVideosFolder;

    static {
        restoreFolder = "LockerRestore";
        appLockerFolder = ".AppLocker";
        intruderFolder = ".Intruder";
        imagesFolder = ".Images";
        videosFolder = ".Videos";
        restoreVideosFolder = "RestoreVideos";
        restoreImagesFolder = "RestoreImages";
        wrongFolder = ".wrong";
        rightFolder = ".right";
    }

    public static void createIntruderDirs(Context context) {

        File file = new File(String.valueOf(context.getExternalFilesDir(appLockerFolder + File.separator + intruderFolder)));

        if (!file.exists()) {
            file.mkdir();
            // mkdirs also creates missing parent folders, which mkdir alone cannot do; when mkdir
            // has already succeeded, mkdirs just returns false.
            file.mkdirs();
        }

        wrongDir = new File(file + File.separator + wrongFolder);
        rightDir = new File(file + File.separator + rightFolder);

        if (!wrongDir.exists()) {
            wrongDir.mkdir();
            wrongDir.mkdirs();
        }

        if (!rightDir.exists()) {
            rightDir.mkdir();
            rightDir.mkdirs();
        }
    }

    public static void createStorageDirs() {

        // The two-argument constructor joins parent and child, giving Pictures/.AppLocker/.Images;
        // the restore folders are built as one joined string to the same effect.
        imagesDir = new File(picturesDir + File.separator, appLockerFolder + File.separator + imagesFolder);

        videosDir = new File(picturesDir + File.separator, appLockerFolder + File.separator + videosFolder);

        restoreImagesDir = new File(picturesDir + File.separator + restoreFolder + File.separator + restoreImagesFolder);

        restoreVideosDir = new File(picturesDir + File.separator + restoreFolder + File.separator + restoreVideosFolder);

        if (!imagesDir.exists()) {
            imagesDir.mkdir();
            imagesDir.mkdirs();
        }

        if (!videosDir.exists()) {
            videosDir.mkdir();
            videosDir.mkdirs();
        }

        if (!restoreImagesDir.exists()) {
            restoreImagesDir.mkdir();
            restoreImagesDir.mkdirs();
        }

        if (!restoreVideosDir.exists()) {
            restoreVideosDir.mkdir();
            restoreVideosDir.mkdirs();
        }
    }
}
