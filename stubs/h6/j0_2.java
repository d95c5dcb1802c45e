// Stand-in for the Google Mobile Ads internal AdLoader builder (obfuscated h6.j0_2): keeps the ad listener, so the built loader can report its failure.
package h6;

import android.os.RemoteException;

public class j0_2 {
    private q3_2 adListener;

    /** native-ad listener */
    public void Z1(h7.q80 listener) throws RemoteException {
    }

    /** native-ad options */
    public void L3(h7.fx options) throws RemoteException {
    }

    /** ad listener */
    public void V0(q3_2 listener) throws RemoteException {
        adListener = listener;
    }

    /** build */
    public a3_2 a() throws RemoteException {
        return new a3_2(adListener);
    }
}
