// Stand-in for an HTTP-client Route (obfuscated tb.e0_2): a type only (library-copy code names it).
package tb;

public class e0_2 {
}
