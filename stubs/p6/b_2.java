// Stand-in for the Google Mobile Ads NativeAd (+ OnNativeAdLoadedListener p6.b_2.c_2): never produced, since every load fails.
package p6;

public abstract class b_2 {
    public void a() {
    }

    public String b() {
        return null;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    public Object e() {
        return null;
    }

    public String f() {
        return null;
    }

    public Double g() {
        return null;
    }

    public String h() {
        return null;
    }

    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
