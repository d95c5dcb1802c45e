// Stand-in for the Google Mobile Ads internal request builder (obfuscated h6.i2_2): d = test-device ids.
package h6;

import java.util.HashSet;
import java.util.Set;

public class i2_2 {
    public final Set<String> d = new HashSet<>();
}
