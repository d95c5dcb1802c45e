/*
 * Server side of the Room invalidation service binder. onTransact checks the interface token,
 * unpacks each call's arguments and forwards them to MultiInstanceInvalidationService$b, so only
 * that subclass can be instantiated here without a cast failure. Code 1 registers a callback and
 * returns a client id, code 2 unregisters by callback and id, code 3 broadcasts table names for a
 * client.
 */
package k1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class d_2 extends Binder implements IInterface {
    public d_2() {
        // Registering the descriptor lets queryLocalInterface in this process return this object
        // instead of a proxy.
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Throws if the caller wrote a different interface token, so mismatched clients
                // are rejected before any argument is read.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // Callbacks received here go through c_2.a.K, so in-process ones are used
                // directly.
                c_2 callback = c_2.a.K(data.readStrongBinder());
                String name = data.readString();
                int clientId = ((MultiInstanceInvalidationService$b) this).f0(callback, name);
                reply.writeNoException();
                // The client id is written after the no-exception marker, so the caller must read
                // them in that order.
                reply.writeInt(clientId);
                return true;
            case 2:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                c_2 callback2 = c_2.a.K(data.readStrongBinder());
                int clientId2 = data.readInt();
                ((MultiInstanceInvalidationService$b) this).n0(callback2, clientId2);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // Arguments must be read in the order written: client id, then the table array.
                int clientId3 = data.readInt();
                String[] tables = data.createStringArray();
                ((MultiInstanceInvalidationService$b) this).K(clientId3, tables);
                // No reply is written for code 3.
                return true;
            // Answers the standard descriptor query with this service's token.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
