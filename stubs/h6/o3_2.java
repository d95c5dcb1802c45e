// Stand-in for the Google Mobile Ads internal video-options parcel (obfuscated h6.o3_2): a value object.
package h6;

public class o3_2 {
    public o3_2(a6.s_2 options) {
    }
}
