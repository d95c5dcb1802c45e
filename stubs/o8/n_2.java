// Stand-in for Material's Shapeable (obfuscated o8.n_2).
package o8;

public interface n_2 {
    void setShapeAppearanceModel(j_2 model);
}
