// Stand-in for the VPN SDK's logger (logging.Logger): errors go to logcat.
package logging;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void error(Throwable t, String message) {
        Log.e(tag, message, t);
    }
}
