// Stand-in for the Google Mobile Ads AdSize (obfuscated a6.g_2): width, height, the fallback size i and the adaptive flag n.
package a6;

public class g_2 {
    public static final g_2 i = new g_2(-1, -1);
    public final int width, height;
    public boolean n;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
