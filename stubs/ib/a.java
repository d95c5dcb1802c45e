// Stand-in for kotlin.random.AbstractPlatformRandom (obfuscated ib.a): b() = the platform Random it draws from.
package ib;

import java.util.Random;

public abstract class a {
    public abstract Random b();
}
