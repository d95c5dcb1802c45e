// Stand-in for kotlin.collections.IntIterator (obfuscated ab.g_2): next() boxes a() = nextInt.
package ab;

import java.util.Iterator;

public abstract class g_2 implements Iterator<Integer> {
    public abstract int a();

    @Override
    public final Integer next() {
        return a();
    }
}
