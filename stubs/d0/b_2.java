// Stand-in for androidx.core.app.ActivityCompat (obfuscated d0.b_2): c = requestPermissions.
package d0;

import android.app.Activity;

public class b_2 {
    public static void c(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
