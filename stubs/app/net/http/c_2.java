// Stand-in for the HTTP-client Util (obfuscated c_2 in the library copy's package): n = String.format in the root locale.
package app.net.http;

import java.util.Locale;

public class c_2 {
    public static String n(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
