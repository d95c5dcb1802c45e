package app.applock.model;

/** One intruder photo file and whether it is ticked. */
public class IntruderItem {
    public String path;
    public boolean selected;
}
