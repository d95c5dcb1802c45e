// Stand-in for the VPN SDK's native-binary loader (nativelib.VpnBinaryUtil): there is no binary to extract; the library path is the VM's.
package nativelib;

import android.content.Context;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class VpnBinaryUtil {
    public static final ReentrantReadWriteLock librariesLock = new ReentrantReadWriteLock();

    public static void setOverride(Object override) {
    }

    public static void extract(Context context, int version) throws IOException {
    }

    public static String getLibraryPath() {
        return System.getProperty("java.library.path", "");
    }
}
