package model;

/**
 * One locked app as stored (Gson) in the list "PKG_LIST_LOCK_KEY1": its own pattern (name) and
 * PIN (code) when flag is true.
 */
public class LockedAppEntry {
    public String packageName;
    public String name;
    public String code;
    public Boolean locked;
    public Boolean flag;
}
