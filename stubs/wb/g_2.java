// Stand-in for an HTTP-client StreamAllocation (obfuscated wb.g_2): a type only (library-copy code names it).
package wb;

public class g_2 {
}
