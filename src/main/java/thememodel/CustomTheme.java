package thememodel;

/**
 * An app-lock image theme: drawable names of a node/key in its normal and in its selected state.
 */
public class CustomTheme {
    public String normalImageName;
    public String selectedImageName;

    public CustomTheme(String normalImageName, String selectedImageName) {
        this.normalImageName = normalImageName;
        this.selectedImageName = selectedImageName;
    }
}
