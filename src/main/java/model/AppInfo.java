package model;

import android.graphics.drawable.Drawable;

/** One installed launcher app: label, package and icon. */
public class AppInfo {
    public String name;
    public String packageName;
    public Drawable icon;
}
