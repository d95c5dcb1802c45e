// Stand-in for the Google Mobile Ads internal ad loader (obfuscated h6.a3_2): v3 = loadAd, which fails at once through the ad listener.
package h6;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class a3_2 {
    private final q3_2 adListener;

    public a3_2(q3_2 adListener) {
        this.adListener = adListener;
    }

    public a3_2(b3_2 empty) {
        this.adListener = null;
    }

    public void v3(Object request) throws RemoteException {
        if (adListener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> adListener.a.c(new a6.m_2(3, "No ad config (ads are stand-ins).")));
    }
}
