// Stand-in for the Google Mobile Ads AdRequest and AdRequest.Builder (obfuscated a6.f_2, a6.f_2.a): value objects.
package a6;

public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
