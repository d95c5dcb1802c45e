// Stand-in for the Google Mobile Ads internal flag registry (obfuscated h7.tu): c initialises (nothing), T7 a flag.
package h7;

import android.content.Context;

public class tu {
    public static final lu T7 = new lu();

    public static void c(Context context) {
    }
}
