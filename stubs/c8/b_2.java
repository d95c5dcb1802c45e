// Stand-in for Material's CircularRevealFrameLayout behaviour base (obfuscated c8.b_2): a superclass only (library-copy code).
package c8;

public class b_2 {
}
