// Stand-in for Gson's internal LinkedTreeMap (obfuscated b9.u_2): an insertion-ordered map; c = the entry for a key, or null.
package b9;

import java.util.LinkedHashMap;
import java.util.Map;

public class u_2<K, V> extends LinkedHashMap<K, V> {
    public Map.Entry<K, V> c(Object key) {
        for (Map.Entry<K, V> e : entrySet()) if (e.getKey().equals(key)) return e;
        return null;
    }
}
