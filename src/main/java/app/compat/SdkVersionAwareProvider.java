/*
 * Picks the default random source by platform level. When the level is 34 or higher, or cannot be
 * read, it returns a new ThreadLocalRandomSource; otherwise it returns the superclass default. The
 * level is read once by reflection inside a holder class, which the JVM initialises only on first
 * access.
 */
package app.compat;

import app.random.RandomSource;
import app.random2.ThreadLocalRandomSource;
import compat.ThrowableSuppressor;

import java.lang.reflect.Field;

public class SdkVersionAwareProvider extends ThrowableSuppressor {

    private static final class SdkVersionHolder {
        public static final SdkVersionHolder instance = new SdkVersionHolder();

        public static final Integer sdkInt;

        static {
            Integer sdk = null;
            try {
                Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = buildVersionClass.getField("SDK_INT");
                Object value = sdkIntField.get(null);
                if (value instanceof Integer) {
                    sdk = (Integer) value;
                }
            } catch (Throwable ignored) {
                // Ignore
            }
            // Null means the level is unknown: the lookup threw, the value was not an Integer, or
            // it was zero or negative.
            sdkInt = sdk != null && sdk > 0 ? sdk : null;
        }
    }

    public SdkVersionAwareProvider() {
        super();
    }

    /**
     * An unknown level counts as new enough, so off-platform the thread-local source is chosen.
     */
    private boolean isSdkAtLeast(int sdkInt) {
        Integer sdk = SdkVersionHolder.sdkInt;
        return sdk == null || sdk >= sdkInt;
    }

    @Override
    public RandomSource defaultRandom() {

        RandomSource result;

        if (isSdkAtLeast(34)) {
            result = new ThreadLocalRandomSource();
        } else {
            result = super.defaultRandom();
        }

        return result;
    }
}
