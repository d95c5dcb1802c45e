// Stand-in for the Google Mobile Ads internal native-ad implementation (obfuscated h7.p80): a = ad data (s = headline), c = icon (b = drawable). Never produced.
package h7;

import android.graphics.drawable.Drawable;

public abstract class p80 extends p6.b_2 {
    public a a;
    public c c;

    public static class a {
        public String s() {
            return null;
        }
    }

    public static class c {
        public Drawable b;
    }
}
