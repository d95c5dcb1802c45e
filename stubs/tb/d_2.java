// Stand-in for an HTTP-client Call (obfuscated tb.d_2): a type only (library-copy code names it).
package tb;

public class d_2 {
}
