// Stand-in for an HTTP-client Headers and Headers.Builder (obfuscated tb.r_2, tb.r_2.a): types only (library-copy code names them).
package tb;

public class r_2 {
    public static class a {
    }
}
