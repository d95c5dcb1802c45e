// Stand-in for the Google Mobile Ads AdError (obfuscated a6.a): code and message of a failed ad.
package a6;

public class a {
    public final int a;
    public final String b;

    public a(int code, String message) {
        a = code;
        b = message;
    }
}
