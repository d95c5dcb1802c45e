// Stand-in for androidx.core.app.ActivityOptionsCompat (obfuscated d0.c_2; c_2.a.a = makeCustomAnimation).
package d0;

import android.app.ActivityOptions;
import android.content.Context;

public class c_2 {
    public static class a {
        public static ActivityOptions a(Context context, int enterResId, int exitResId) {
            return ActivityOptions.makeCustomAnimation(context, enterResId, exitResId);
        }
    }
}
