// Stand-in for Gson's JsonWriter (obfuscated g9.c_2): holds the Writer; r = lenient.
package g9;

import java.io.Writer;

public class c_2 {
    public final Writer out;
    public boolean r;

    public c_2(Writer out) {
        this.out = out;
    }
}
