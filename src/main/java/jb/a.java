/*
 * Random source that returns the calling thread's ThreadLocalRandom, so each thread gets its own
 * generator and none is shared between threads.
 */
package jb;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/** Backed by the calling thread's {@link ThreadLocalRandom}. */
public final class a extends ib.a {

    @Override
    public Random b() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        // Kotlin's null check throws at once if current() ever returned null.
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
