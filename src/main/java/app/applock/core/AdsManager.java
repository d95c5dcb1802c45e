package app.applock.core;

import java.util.List;

/**
 * Subclass of f9.a with its type argument fixed to List<String>.
 */
public class AdsManager extends f9.a<List<String>> {

    public AdsManager(AppLockPrefs prefs) {
    }
}
