package app.applock.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass of TypeToken with its type argument fixed to List<String>.
 */
public class AdsManager extends TypeToken<List<String>> {

    public AdsManager(AppLockPrefs prefs) {
    }
}
