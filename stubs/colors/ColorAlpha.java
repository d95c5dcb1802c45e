// Stand-in for androidx.core ColorUtils (as colors.ColorAlpha in the library copy): withAlpha = setAlphaComponent.
package colors;

public class ColorAlpha {
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
