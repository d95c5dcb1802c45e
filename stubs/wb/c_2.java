// Stand-in for an HTTP-client RealConnection (obfuscated wb.c_2): a type only (library-copy code names it).
package wb;

public class c_2 {
}
