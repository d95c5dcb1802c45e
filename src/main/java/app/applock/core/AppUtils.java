/*
 * Holds static fields that screens write and read, plus stateless helpers: a running-service
 * check, an app-label lookup, a status-bar colour setter, a dp-to-pixel conversion, a camera
 * preview-size chooser, a file-age comparator and a grid spacing decoration. Only markUnlocked
 * touches shared state, and it sets AppState.unlocked. The fields are plain statics, so they last
 * only as long as the process.
 */
package app.applock.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;
import java.util.List;

/**
 * Static values shared between screens, and small helpers. Each value has one name; the screens
 * that set it and the screens that read it use that name.
 */
public class AppUtils {

    // Per-app password of the package last passed to AppLockPrefs.loadPackageSettings
    // (LockedAppEntry.flag, .name = pattern, .code = PIN, .locked).
    public static Boolean currentHasOwnPassword = Boolean.FALSE;
    public static String currentPattern = "";
    public static String currentCode = "";
    public static Boolean currentLocked = Boolean.FALSE;

    // App chosen in the locked-apps list for its own password, and the pattern just drawn for it.
    public static String selectedPackage = "";
    public static String selectedName = "";
    public static Drawable selectedIcon;
    public static String appPattern = "";

    // Set when a per-app password was saved, so the locked-apps list reloads.
    public static Boolean needsReload = Boolean.FALSE;

    public static int lockCount = 0;
    public static int counter = 0;
    public static Boolean resetRequested = Boolean.FALSE;
    public static int selectedIndex = -1;

    /**
     * Null until some screen assigns them; nothing in this class creates them.
     */
    public static Animation animation;
    public static Animation clickAnimation;

    /**
     * Each entry is an explicit intent for one named package and activity, built once when the
     * class loads. Starting one where that component is absent throws ActivityNotFoundException.
     */
    public static Intent[] autostartIntents = {
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"))
    };

    // Values of the lock-screen, screen-lock, theme and vault screens.
    public static Boolean forgetFlag = Boolean.FALSE, recoveryFlag = Boolean.FALSE, forgotPressed = Boolean.FALSE,
            forgotPasswordOpen = Boolean.FALSE, forgotPasswordDialogShown = Boolean.FALSE, recoveryScreenOpened = Boolean.FALSE,
            recoveryScreenShown = Boolean.FALSE, patternRecoveryShown = Boolean.FALSE, forgetPasswordOpened = Boolean.FALSE,
            fromForgotPassword = Boolean.FALSE, fromForgetPassword = Boolean.FALSE, forgotPasswordFlow = Boolean.FALSE,
            recoveryRequested = Boolean.FALSE, skipLock = Boolean.FALSE, fromSettings = Boolean.FALSE,
            fromLockScreen = Boolean.FALSE, themeChanged = Boolean.FALSE, wallpaperChanged = Boolean.FALSE,
            isChangeLock = Boolean.FALSE, isPatternLock = Boolean.FALSE, exitFlag = Boolean.FALSE,
            lockTypeChanged = Boolean.FALSE, switchesChanged = Boolean.FALSE, refreshListenerFlag = Boolean.FALSE,
            pendingRefresh = Boolean.FALSE;
    public static int colorPreviewType = -1, customPreviewType = -1, recoveryLockType = 0, mediaType = 0,
            forgetMode = 0, refreshState = -1;
    public static String previewColor, previewNormalImageName, previewSelectedImageName, folderName;
    public static Drawable previewNormalDrawable, previewSelectedDrawable;
    public static int previewNormalResId, previewSelectedResId;

    /**
     * Compares the fully qualified class name with every running service the ActivityManager
     * reports, and Integer.MAX_VALUE removes the count limit. From Android 8 onward that list
     * holds only this app's own services.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Falls back to the package name itself when that package is not installed, so an uninstalled
     * app shows its package string instead of failing.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    // Called by the lock screens' recovery-code listeners: the app counts as just unlocked.
    public static void markUnlocked(Activity activity) {
        // Only the static flag changes; the activity argument is not read.
        AppState.unlocked = Boolean.TRUE;
    }

    // Per-activity set-up called at the start of several screens; nothing to set here.
    public static void setupActivity(Activity activity, String value) {
    }

    /**
     * Any exception from parsing or setting is swallowed, which leaves the status bar as it was. A
     * malformed or null colour string is one such case.
     */
    public static void applyThemeColor(Activity activity, String color) {
        try {
            activity.getWindow().setStatusBarColor(Color.parseColor(color));
        } catch (Exception ignored) {
        }
    }

    /**
     * Pixels are dp times screen density, rounded to the nearest int: 8 dp at density 2.75 gives
     * 22.
     */
    public static int getSpacing(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scores each size as its aspect-ratio gap times 10000 plus its height gap, and keeps the
     * first lowest. For 1920×1080, size 1280×720 scores 0+360 while 1440×1080 scores about 4444,
     * so 1280×720 wins. Null or empty input gives null. Height 0 also gives null, because every
     * score is then infinite or NaN.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) return null;
        double target = (double) width / height;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - target) * 10000 + Math.abs(size.height - height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    // Oldest file first.
    public static class PathComparator implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            // Orders by modification time, oldest first. File.lastModified gives 0 for a missing
            // file, so such paths sort first.
            return Long.compare(new File(a).lastModified(), new File(b).lastModified());
        }
    }

    /**
     * Keeps the gaps between columns equal. With includeEdge, the outer edges, the top row and
     * every bottom also get spacing; without it, only inner gaps and the space above later rows
     * do.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spanCount;
        public final int spacing;
        public final boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20
                // and 10/30. Each inner gap then sums to 30, and both outer edges get 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                // With the same 3 columns and spacing 30, the offsets are 0/20, 10/10 and 20/0, so
                // inner gaps sum to 30 and the outer edges get none. Integer division can lose a
                // pixel when spacing is not a multiple of spanCount.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) outRect.top = spacing;
            }
        }
    }
}
