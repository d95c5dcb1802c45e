package thememodel;

/**
 * An app-lock colour theme: the background colour of the lock screen ("#RRGGBB").
 */
public class ColorTheme {
    public String colorCode;

    public ColorTheme(String colorCode) {
        this.colorCode = colorCode;
    }
}
