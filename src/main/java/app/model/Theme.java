package app.model;

/**
 * A screen-lock theme: the pattern node image (or the PIN key background, "empty" for none), the
 * node image of a drawn pattern, and the pattern line colour ("#RRGGBB"). Images are drawable names.
 */
public class Theme {
    public String imageName;
    public String activeImageName;
    public String lineColor;

    public Theme(String imageName, String activeImageName, String lineColor) {
        this.imageName = imageName;
        this.activeImageName = activeImageName;
        this.lineColor = lineColor;
    }
}
