// Stand-in for the Google Mobile Ads AdLoader and AdLoader.Builder (obfuscated a6.e_2, a6.e_2.a): a load fails through the ad listener.
package a6;

import android.content.Context;
import android.os.RemoteException;

public class e_2 {
    public final h6.y3_2 a;
    public final Context b;
    public final h6.a3_2 c;

    public e_2(Context context, h6.a3_2 loader, h6.y3_2 requests) {
        a = requests;
        b = context;
        c = loader;
    }

    public static class a {
        private final Context context;
        public final h6.j0_2 b = new h6.j0_2();

        /**
         * The ad unit id is ignored in this stub, unlike the real builder, which loads ads for
         * that unit.
         */
        public a(Context context, String adUnitId) {
            this.context = context;
        }

        /** forNativeAd */
        public a b(p6.b_2.c_2 listener) {
            try {
                b.Z1(new h7.q80(listener));
            } catch (RemoteException ignored) {
            }
            return this;
        }

        /** withAdListener */
        public a c(c_2 listener) {
            try {
                b.V0(new h6.q3_2(listener));
            } catch (RemoteException ignored) {
            }
            return this;
        }

        /** build */
        public e_2 a() {
            try {
                return new e_2(context, b.a(), h6.y3_2.a);
            } catch (RemoteException e) {
                return new e_2(context, new h6.a3_2(new h6.b3_2()), h6.y3_2.a);
            }
        }
    }
}
