// Stand-in for the Google Mobile Ads internal request serializer (obfuscated h6.y3_2): a builds the request parcel.
package h6;

import android.content.Context;

public class y3_2 {
    public static final y3_2 a = new y3_2();

    public Object a(Context context, j2_2 request) {
        return request;
    }
}
