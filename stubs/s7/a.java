// Stand-in for Material's MaterialColors (obfuscated s7.a): g = the theme colour of an attribute.
package s7;

import android.util.TypedValue;
import android.view.View;

public class a {
    public static int g(View view, int attr) {
        TypedValue value = new TypedValue();
        return view.getContext().getTheme().resolveAttribute(attr, value, true) ? value.data : 0;
    }
}
