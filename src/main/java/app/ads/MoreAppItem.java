package app.ads;

/**
 * One cross-promoted app of the SDK config (custom native and custom interstitial ads).
 */
public class MoreAppItem {
    public String appName;
    public String packageName;
    public String logo;
    public String banner;
    public String shortDescription;
    public String rating;
    public String download;
}
