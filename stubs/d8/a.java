// Stand-in for Material's CircularRevealCardView behaviour base (obfuscated d8.a): a superclass only (library-copy code).
package d8;

public class a {
}
