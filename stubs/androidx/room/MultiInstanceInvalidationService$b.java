// Stand-in for the binder of androidx.room.MultiInstanceInvalidationService (its nested class b): the three calls the library copy k1.d_2 dispatches to.
package androidx.room;

public abstract class MultiInstanceInvalidationService$b extends k1.d_2 {
    /** registerCallback */
    public abstract int f0(k1.c_2 callback, String name);

    /** unregisterCallback */
    public abstract void n0(k1.c_2 callback, int clientId);

    /** broadcastInvalidation */
    public abstract void K(int clientId, String[] tables);
}
