/*
 * Defines an integer random source and exposes one implementation chosen by PlatformSupport,
 * obtained once when the class initializes. DEFAULT forwards nextInt and nextIntBelow to that
 * implementation, so callers can hold DEFAULT while the choice stays with the platform.
 */
package app.random;

import java.io.Serializable;

import app.platform.PlatformSupport;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
    /**
     * Initialized before DEFAULT, because static fields initialize in declaration order. DEFAULT's
     * methods read this field on every call.
     */
    private static final RandomSource implementation = PlatformSupport.implementation.defaultRandom();
    public static final DefaultRandomSource DEFAULT = new DefaultRandomSource(null);

    // Delegates every call to the platform implementation
    public static final class DefaultRandomSource extends RandomSource implements Serializable {
        private DefaultRandomSource() {
        }

        /**
         * Chains to the private constructor; the marker argument is ignored.
         */
        public DefaultRandomSource(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public int nextInt() {
            return RandomSource.implementation.nextInt();
        }

        @Override
        public int nextIntBelow(int exclusiveUpperBound) {
            return RandomSource.implementation.nextIntBelow(exclusiveUpperBound);
        }
    }

    public static final RandomSource getImplementation() {
        return implementation;
    }

    public abstract int nextInt();

    public abstract int nextIntBelow(int i);
}
