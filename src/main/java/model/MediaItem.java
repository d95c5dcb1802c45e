package model;

/** One image or video file of the vault or of a media bucket, and whether it is ticked. */
public class MediaItem {
    public String path;
    public boolean selected;
}
