// Stand-in for Material's ShapeAppearanceModel (obfuscated o8.j_2): a type only (library-copy code).
package o8;

public class j_2 {
}
