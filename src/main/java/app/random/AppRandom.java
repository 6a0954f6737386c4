/*
 * Supplies the Random that RandomBase asks for by reading it from a RandomThreadLocal holder on
 * each call, with a non-null check on the result.
 */
package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class AppRandom extends RandomBase {
    private final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        Random random = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(random, "get(...)");
        return random;
    }
}
