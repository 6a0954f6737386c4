package util.timing

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {
    /**
     * Null if building the handler or dispatcher throws, so callers must allow for it being
     * missing.
     */
    @JvmField
    val mainDispatcher: HandlerDispatcher? = runCatching { createMainHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null
    /**
     * Creates a handler for [looper]; with [async] set, its messages are
     * asynchronous where the platform offers a way to do so.
     */
    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler =
        when {
            async -> when {
                // Handler.createAsync appeared in API 28
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler

                else -> try {
                    // Below API 28, the three-argument constructor is called with async set to
                    // true. If that constructor is missing, the handler's messages stay
                    // synchronous.
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (_: NoSuchMethodException) {
                    // Constructor absent. Fall back to non-async constructor.
                    Handler(looper)
                }
            }
            else -> Handler(looper)
        }
}
