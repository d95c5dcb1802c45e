package app.applock.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass of TypeToken with its type argument fixed to List<String>.
 */
public class StringListType extends TypeToken<List<String>> {

    public StringListType(AppLockPrefs prefs) {
    }
}
