// Stand-in for the maker's ad SDK application class (com.personal.adsdk.MyApplication): a plain Application with the SDK's static flags.
package com.personal.adsdk;

import android.app.Application;

/**
 * Stand-in for the maker's ad SDK application class (com.personal.adsdk, not served anywhere).
 * A plain Application holding the SDK's static state flags; no ads are loaded.
 */
public class MyApplication extends Application {
    public static boolean skipAppOpenAd = false;
    public static boolean appUnlocked = false;
    public static boolean unlockedByLocker = false;
    public static boolean isUnlocked = false;
    public static boolean appOpenAllowed = true;
    /** Set when the screen lock was started from screen-off; the lock then removes its task on unlock. */
    public static boolean removeTaskOnUnlock = false;
}
