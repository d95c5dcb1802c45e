/*
 * Binder interface for the Room multi-instance invalidation callback. K turns a received IBinder
 * into a c_2, using the local object in the same process or a proxy a_2 otherwise; x1 sends the
 * changed table names to the callback as a one-way transaction.
 */
package k1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface c_2 extends IInterface {

    abstract class a extends Binder implements c_2 {

        // Wraps a remote binder unless the callback lives in this process
        public static c_2 K(IBinder binder) {
            // A null binder yields null rather than a proxy.
            if (binder == null) {
                return null;
            } else {
                // A non-null result means the callback lives in this process and can be called
                // directly, without parcels.
                IInterface iin = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                return (c_2) (iin != null && iin instanceof c_2 ? (c_2) iin : new a_2(binder));
            }
        }

        public static class a_2 implements c_2 {
            public IBinder j;

            public a_2(IBinder binder) {
                this.j = binder;
            }

            @Override
            public IBinder asBinder() {
                return j;
            }

            @Override
            public void x1(String[] tables) throws RemoteException {
                // The parcel comes from the platform pool and is recycled in finally, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    data.writeStringArray(tables);
                    // Code 1 with FLAG_ONEWAY: no reply parcel is read and the call returns
                    // without waiting for the receiver.
                    j.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }

            }
        }
    }

    void x1(String[] tables) throws RemoteException;
}
