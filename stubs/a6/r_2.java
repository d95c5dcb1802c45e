// Stand-in for the Google Mobile Ads VideoController (+ VideoLifecycleCallbacks a6.r_2.a): a lock a, callbacks b; never reached with no ad.
package a6;

public class r_2 {
    public final Object a = new Object();
    public a b;

    public void a(a callbacks) {
        synchronized (this.a) {
            b = callbacks;
        }
    }

    public void b(Object controller) {
    }

    public abstract static class a {
        public void a() {
        }
    }
}
