package compat;

import exceptions.SuppressionHelper;

/**
 * Adds suppressed exceptions through {@link Throwable#addSuppressed} when running on
 * Android API 19 or later, or when not running on Android at all.
 */
public abstract class ThrowableSuppressor extends SuppressionHelper {
    private static final class SdkVersion {
        public static final SdkVersion instance = new SdkVersion();

        // Android SDK level read reflectively; null when not running on Android
        public static final Integer sdkInt;

        static {
            Integer sdk = null;
            try {
                Object v = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                sdk = v instanceof Integer ? (Integer) v : null;
            } catch (Throwable ignored) {
                sdk = null;
            }
            Integer s = sdk;
            // Only a positive Integer counts as an SDK level. Zero, a negative value, a
            // non-Integer or a failed lookup are all treated as not running on Android.
            sdkInt = (s != null && s > 0) ? s : null;
        }
    }

    /**
     * A null level means not on Android, so every check passes and plain JVMs always use
     * Throwable.addSuppressed.
     */
    private boolean isSdkAtLeast(int api) {
        Integer v = SdkVersion.sdkInt;
        return v == null || v >= api;
    }

    @Override
    public void addSuppressed(Throwable self, Throwable exception) {
        if (isSdkAtLeast(19)) {
            self.addSuppressed(exception);
            return;
        }
        // Below API 19 the helper's implementation is used instead.
        super.addSuppressed(self, exception);
    }
}
