// Stand-in for the Google Mobile Ads internal logger (obfuscated h7.mf0): e = error, h = warning, to logcat.
package h7;

import android.util.Log;

public class mf0 {
    public static void e(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void h(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
