// Stand-in for the Google Mobile Ads AdLoader's background load task (obfuscated a6.t_2): runs the same failing load.
package a6;

import android.os.RemoteException;

public class t_2 implements Runnable {
    private final e_2 loader;
    private final h6.j2_2 request;

    public t_2(e_2 loader, h6.j2_2 request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            loader.c.v3(loader.a.a(loader.b, request));
        } catch (RemoteException ignored) {
        }
    }
}
