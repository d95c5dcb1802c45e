package app.applock.core;

/**
 * Static flags and paths that one screen sets and another reads; each has one name.
 */
public class AppState {

    // Set by a lock screen when the locked app was unlocked; the locker task clears it when
    // another app comes to the front or the screen goes off.
    public static Boolean unlocked = Boolean.FALSE;

    // Set when a screen opened from the app-lock home changed something; the home reloads.
    public static Boolean appsChanged = Boolean.FALSE;

    // Vault: the image and the video to preview, and the tabs to reload.
    public static String photoPath;
    public static String currentFilePath;
    public static Boolean reloadImages = Boolean.FALSE;
    public static Boolean reloadVideos = Boolean.FALSE;

    // Intruder photos: the photo to preview, and the list to reload.
    public static String previewPath;
    public static Boolean refreshRequired = Boolean.FALSE;

    public static Boolean fromBackground = Boolean.FALSE;
}
