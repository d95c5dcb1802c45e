// Stand-in for the Google Mobile Ads internal media content (obfuscated h6.x2_2): a holds the video controller source, b the controller.
package h6;

public class x2_2 {
    public final a a = new a();
    public final a6.r_2 b = new a6.r_2();

    public static class a {
        public Object e() {
            return null;
        }
    }
}
