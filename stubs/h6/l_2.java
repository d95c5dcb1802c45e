// Stand-in for the Google Mobile Ads internal AdLoader-builder task (obfuscated h6.l_2): d gives a fresh loader builder.
package h6;

import android.content.Context;

public class l_2 {
    public l_2(q_2 client, Context context, String adUnitId, h7.s50 adapterCreator) {
    }

    public Object d(Context context, boolean remote) {
        return new j0_2();
    }
}
