// Stand-in for the Google Mobile Ads internal ad request (obfuscated h6.j2_2): a value object.
package h6;

public class j2_2 {
    public j2_2(i2_2 builder) {
    }
}
