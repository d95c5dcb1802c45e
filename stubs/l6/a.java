// Stand-in for the Google Mobile Ads InterstitialAd (obfuscated l6.a): a load fails at once through its callback; nothing is shown.
package l6;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class a {
    /** load */
    public static void a(Context context, String adUnitId, a6.f_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new a6.m_2(3, "No ad config (ads are stand-ins).")));
    }

    /** setFullScreenContentCallback */
    public void b(a6.l_2 callback) {
    }

    /** show */
    public void d(Activity activity) {
    }
}
