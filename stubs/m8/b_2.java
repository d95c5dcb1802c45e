// Stand-in for Material's RippleUtils (obfuscated m8.b_2): a = sanitizeRippleColor.
package m8;

import android.content.res.ColorStateList;

public class b_2 {
    public static ColorStateList a(ColorStateList color) {
        return color != null ? color : ColorStateList.valueOf(0);
    }
}
