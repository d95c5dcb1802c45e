/*
 * Builds the list of directories holding native libraries for running the openvpn binary. It first
 * has VpnBinaryUtil extract its libraries, with disk writes briefly allowed on the calling thread.
 * It then returns the app's nativeLibraryDir followed by each entry of VpnBinaryUtil's
 * colon-separated library path, except /vendor/lib and /system/lib. If an IOException is thrown,
 * it is logged and the returned list is empty. CommandSpec only groups a command's arguments,
 * environment and working directory.
 */
package net.lorrinex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.StrictMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import logging.Logger;

import nativelib.VpnBinaryUtil;

/**
 * Collects the native library paths used to run the openvpn binary.
 */
public class LibraryPaths {
    public static final Logger LOG = new Logger("OpenVpnBinary");

    public static class CommandSpec {
        public final List<String> arguments;
        public final Map<String, String> environment;
        public final String workingDir;

        public CommandSpec(
                final List<String> arguments,
                final Map<String, String> environment,
                final String workingDir) {
            this.arguments = arguments;
            this.environment = environment;
            this.workingDir = workingDir;
        }
    }

    public static List<String> getNativeLibraryPaths(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();

        List<String> libraryPaths = new ArrayList<>();
        try {
            ReentrantReadWriteLock librariesLock = VpnBinaryUtil.librariesLock;
            // StrictMode may flag disk writes on this thread during extraction. The old policy is
            // saved so the finally block restores it even when extract throws.
            StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskWrites();
            try {
                VpnBinaryUtil.setOverride(null);
                VpnBinaryUtil.extract(context, 4);
            } finally {
                StrictMode.setThreadPolicy(oldThreadPolicy);
            }
            String[] libraryPathStrs = VpnBinaryUtil.getLibraryPath().split(":");

            List<String> paths = new ArrayList<>();
            // The app's own library directory goes first, so it comes before the entries from the
            // extracted library path.
            paths.add(appInfo.nativeLibraryDir);
            for (String path : libraryPathStrs) {
                if ("/vendor/lib".equals(path) || "/system/lib".equals(path)) {
                    // Ignore these paths.
                } else {
                    paths.add(path);
                }
            }
            if (paths.size() != 0) {
                libraryPaths.addAll(paths);
            } else {
                // Fall back to the one we know about from the appInfo
                libraryPaths.add(appInfo.nativeLibraryDir);
            }
        } catch (IOException e) {
            LOG.error(e, "");
        }

        return libraryPaths;
    }

}
