// Stand-in for the Google Mobile Ads FullScreenContentCallback (obfuscated a6.l_2): a dismissed, b failed to show, c showed.
package a6;

public abstract class l_2 {
    public void a() {
    }

    public void b(a6.a error) {
    }

    public void c() {
    }
}
