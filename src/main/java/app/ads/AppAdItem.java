/*
 * A plain holder for one listed app, with eight public, mutable fields that the single constructor
 * fills. It does no parsing, no defaults and no checks of its own.
 */
package app.ads;

/**
 * One app of the SDK's more-apps list, shown in X_MoreAppDataActivity.
 */
public class AppAdItem {
    public String appId;
    public String appName;
    public String packageName;
    public String logo;
    public String status;
    public String rating;
    public String size;
    public boolean installed;

    /**
     * Arguments are stored exactly as passed, nulls included.
     */
    public AppAdItem(String appId, String appName, String packageName, String logo, String status,
                     String rating, String size, boolean installed) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.logo = logo;
        this.status = status;
        this.rating = rating;
        this.size = size;
        this.installed = installed;
    }
}
