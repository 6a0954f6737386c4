package exceptions;

import kotlin.collections.ArraysKt;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import app.random.b_2;
import app.random.c_2;

/**
 * Attaches suppressed exceptions through reflection and creates a random source.
 */
public abstract class SuppressionHelper {

    /**
     * Attaches a secondary failure to the primary cause.
     * Does nothing when Throwable has no matching addSuppressed method.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        // Any failure here, including the wrapper exception that invoke raises, is rethrown
        // unchanged and unchecked.
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");

            // The first use of the holder runs its one-time lookup. A null method turns this call
            // into a no-op.
            Method method = SuppressedMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked or not, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // With T erased, this cast does nothing, so checked throwables escape undeclared. The
        // method never returns normally.
        throw (T) thrown;
    }

    /**
     * Looks up the suppression methods of Throwable once, when this class is loaded.
     */
    private static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();

        /** Cached suppression method, null when platform does not support it. */
        public static final Method addSuppressedMethod;

        /** Cached suppression-retrieval method, null when unsupported. */
        public static final Method getSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(methods);

            Method add = null;
            for (Method method : methods) {
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] types = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(types, "getParameterTypes(...)");
                    // The first addSuppressed that passes this check wins. If none passes, add
                    // stays null.
                    if (Intrinsics.areEqual(ArraysKt.single(types), Throwable.class)) {
                        add = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = add;

            Method get = null;
            for (Method method : methods) {
                // Matched by name only. The first getSuppressed found is kept.
                if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                    get = method;
                    break;
                }
            }
            getSuppressedMethod = get;
        }
    }

    public c_2 createStrategy() {
        // Returns a new instance on every call.
        return new b_2();
    }
}
