package model;

import java.util.ArrayList;
import java.util.List;

/** One media-store bucket (folder) for the bucket pickers: its name, cover file and items. */
public class MediaBucket {
    public String name;
    public String coverPath;
    public List<MediaItem> mediaList = new ArrayList<>();
}
