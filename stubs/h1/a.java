// Stand-in for the androidx MultiDex internals (obfuscated h1.a): b = the VM loads secondary dex files itself (always, on API 21+), so c never runs.
package h1;

import android.content.Context;
import java.io.File;

public class a {
    public static boolean b = true;

    public static void c(Context context, File sourceApk, File dataDir, String secondaryFolderName, String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) {
    }
}
