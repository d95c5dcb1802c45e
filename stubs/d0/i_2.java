// Stand-in for androidx.core.app.BundleCompat (obfuscated d0.i_2): b = putBinder.
package d0;

import android.os.Bundle;
import android.os.IBinder;

public class i_2 {
    public static void b(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
