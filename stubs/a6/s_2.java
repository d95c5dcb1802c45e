// Stand-in for the Google Mobile Ads VideoOptions and VideoOptions.Builder (obfuscated a6.s_2, a6.s_2.a): value objects.
package a6;

public class s_2 {
    public s_2(a builder) {
    }

    public static class a {
    }
}
