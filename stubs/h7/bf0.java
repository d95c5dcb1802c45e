// Stand-in for the Google Mobile Ads internal background executor (obfuscated h7.bf0; field b).
package h7;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class bf0 {
    public static final Executor b = Executors.newSingleThreadExecutor();
}
