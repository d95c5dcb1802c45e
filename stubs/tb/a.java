// Stand-in for an HTTP-client Address (obfuscated tb.a): a type only (library-copy code names it).
package tb;

public class a {
}
