// Stand-in for androidx.appcompat.view.ContextThemeWrapper (AppCompat), which Glide's drawable decoder names: the framework ContextThemeWrapper on the given theme.
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
