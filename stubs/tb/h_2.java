// Stand-in for an HTTP-client ConnectionPool (obfuscated tb.h_2): a type only (library-copy code names it).
package tb;

public class h_2 {
}
