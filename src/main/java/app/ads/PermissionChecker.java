package app.ads;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;

import java.util.ArrayList;
import java.util.List;

import rating.ResultCallback;

/**
 * Static helpers for the permissions the app asks for (storage, camera, usage access, overlay),
 * the default-prefs flags of the start route, the keyboard and the pre-exit step.
 */
public class PermissionChecker {

    /** Writes a flag to the default SharedPreferences (read back there, e.g. "TermCondition"). */
    public static void saveBoolean(Context context, boolean value, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** True when what PermissionMainActivity asks for is granted: storage, camera and usage access. */
    public static boolean hasPermissions(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && isUsageAccessGranted(context);
    }

    /** Usage access (App ops GET_USAGE_STATS) is allowed for this app. */
    public static boolean isUsageAccessGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** The app may draw over other apps. */
    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the overlay-permission settings of this app; the result comes back with requestCode. */
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks for the overlay permission when it is missing. True when it was asked for, so the
     * caller waits for the result instead of going on.
     */
    public static boolean requestOverlayPermissionIfMissing(Activity activity) {
        if (hasOverlayPermission(activity)) {
            return false;
        }
        requestOverlayPermission(activity, 100);
        return true;
    }

    /** The ad SDK's step before leaving; with the SDK's ads off it goes on at once. */
    public static void showExitPrompt(Activity activity, ResultCallback callback) {
        callback.onResult();
    }

    /** Hides the soft keyboard of the focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Remainder with the sign of b, as the progression code needs it (b > 0). */
    public static int floorMod(int a, int b) {
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    /** The drawn cells as one digit per cell, row*3+column (0-8), in drawing order: the form of PATTREN_CODE. */
    public static String patternToString(CLTS_PatternLockView view, List<CLTS_PatternLockView.PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (CLTS_PatternLockView.PatternCell cell : pattern) {
            sb.append(cell.row * CLTS_PatternLockView.DOT_COUNT + cell.column);
        }
        return sb.toString();
    }

    /** The cells of a string made by patternToString, in drawing order. */
    public static List<CLTS_PatternLockView.PatternCell> patternFromString(CLTS_PatternLockView view, String string) {
        List<CLTS_PatternLockView.PatternCell> cells = new ArrayList<>();
        for (int i = 0; i < string.length(); i++) {
            int id = Character.getNumericValue(string.charAt(i));
            if (id >= 0 && id < CLTS_PatternLockView.DOT_COUNT * CLTS_PatternLockView.DOT_COUNT) {
                cells.add(new CLTS_PatternLockView.PatternCell(id / CLTS_PatternLockView.DOT_COUNT, id % CLTS_PatternLockView.DOT_COUNT));
            }
        }
        return cells;
    }
}
