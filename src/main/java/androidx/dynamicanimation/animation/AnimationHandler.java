package androidx.dynamicanimation.animation;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import collection.SimpleMap;

/**
 * This custom, static handler handles the timing pulse that is shared by all active animators.
 *
 * <p>On API 33 and above the current duration scale is tracked through a DurationScaleProvider.
 */
public class AnimationHandler {
    /**
     * A per-thread static instance of the handler
     */
    private static final ThreadLocal threadLocalInstance = new ThreadLocal<AnimationHandler>();

    private final SimpleMap startTimes = new SimpleMap();
    final ArrayList callbacks = new ArrayList();
    private FrameCallbackScheduler provider;

    private final FrameRunner frameRunner = new FrameRunner();

    /**
     * One Runnable is reused for every frame, so each post schedules the same object.
     */
    private final Runnable frameTask = () -> {
        frameRunner.doFrame();
    };

    // The time in ms when animations last ran.
    long lastFrameTime = 0;
    private boolean needsCleanup = false;

    private class FrameRunner {

        /**
         * The callbacks see lastFrameTime already set for this frame. Cleanup at the end of
         * doAnimationFrame drops removed entries first, so an emptied list stops further posts.
         */
        void doFrame() {
            // Runs the due callbacks with the current uptime and schedules another frame while
            // any callbacks remain.
            lastFrameTime = SystemClock.uptimeMillis();
            doAnimationFrame(lastFrameTime);
            if (callbacks.size() > 0) {
                provider.postFrameCallback(frameTask);
            }
        }
    }

    public AnimationHandler(FrameCallbackScheduler provider) {
        this.provider = provider;
    }

    /**
     * Walks from the end so a removal never shifts an entry that has not been visited yet.
     */
    private void cleanUpCallbacks() {
        if (needsCleanup) {
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                if (callbacks.get(i) == null) {
                    callbacks.remove(i);
                }
            }
            // If the list becomes empty after cleanup, unregister duration scale change listener
            if ((callbacks.size() == 0) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                durationScaleProvider.unregisterListener();
            }
            needsCleanup = false; // reset the value of needsCleanup
        }
    }

    /**
     * Keeps one handler per thread. The ChoreographerProvider binds to the calling thread's
     * Choreographer and Looper, so the first call must come from a thread with a Looper.
     */
    static AnimationHandler getInstance() {
        if (threadLocalInstance.get() == null) {
            threadLocalInstance.set(new AnimationHandler(new ChoreographerProvider()));
        }
        return (AnimationHandler) threadLocalInstance.get();
    }

    /**
     * A callback with no recorded start time is due at once. The comparison is strict, so a due
     * time equal to currentTime waits one more frame. A passed entry is dropped so later frames
     * skip the lookup.
     */
    private boolean isCallbackDue(FrameCallback callback, long currentTime) {
        Long dueTime = (Long) startTimes.get(callback);
        if (dueTime == null) {
            return true;
        }
        if (dueTime < currentTime) {
            startTimes.remove(callback);
            return true;
        }
        return false;
    }

    /**
     * The first callback starts the frame pulse. On API 33 and above it also copies the duration
     * scale and starts listening for changes. Adding the same callback twice keeps one entry. A
     * positive delay resets its start time, while delay <= 0 keeps any earlier one.
     */
    void addCallback(FrameCallback callback, long delay) {
        if (callbacks.size() == 0) {
            provider.postFrameCallback(frameTask);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                durationScale = ValueAnimator.getDurationScale();
                if (durationScaleProvider == null) {
                    durationScaleProvider = new SystemDurationScale();
                }
                durationScaleProvider.registerListener();
            }
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (delay > 0) {
            startTimes.put(callback, (SystemClock.uptimeMillis() + delay));
        }
    }

    /**
     * Size is read on every pass, so callbacks added during doFrame run in this same frame.
     * Removed entries are nulled in place, which keeps indices stable until cleanUpCallbacks runs.
     */
    void doAnimationFrame(long frameTime) {
        long currentTime = SystemClock.uptimeMillis();
        for (int i = 0; i < callbacks.size(); i++) {
            FrameCallback callback = (FrameCallback) callbacks.get(i);
            if (callback == null) {
                continue;
            }
            if (isCallbackDue(callback, currentTime)) {
                callback.doFrame(frameTime);
            }
        }
        cleanUpCallbacks();
    }

    boolean isCurrentThread() {
        return provider.isCurrentThread();
    }

    void removeCallback(FrameCallback callback) {
        startTimes.remove(callback);
        int id = callbacks.indexOf(callback);
        if (id >= 0) {
            callbacks.set(id, null);
            needsCleanup = true; // Let the clean up happen later.
            // It is totally fine to have null entries in the list.
        }
    }

    interface FrameCallback {
        boolean doFrame(long frameTime);
    }

    public interface DurationScaleProvider {

        /**
         * Registers a listener that listens on the duration scale change. Returns {@code true} if
         * the change listener is successfully registered, {@code false} otherwise. This method
         * should only be called once, upon the first-time {@link
         * FrameCallback} is
         * added.
         */
        boolean registerListener();

        /**
         * Unregisters a listener that listens on the duration scale change. Returns {@code true} if
         * the change listener is successfully removed, {@code false} otherwise. This method should
         * only be called if all {@link FrameCallback FrameCallbacks} are removed.
         */
        boolean unregisterListener();
    }

    /**
     * Provider of duration scale used by AnimationHandler. This class registers a listener
     * on ValueAnimator to follow ValueAnimator#getDurationScale() changes.
     */
    public class SystemDurationScale implements DurationScaleProvider {
        ValueAnimator.DurationScaleChangeListener listener;

        @Override
        public boolean unregisterListener() {
            boolean unregistered = ValueAnimator.unregisterDurationScaleChangeListener(listener);
            listener = null;
            return unregistered;
        }

        @Override
        public boolean registerListener() {
            // A repeat call keeps the current listener and returns true.
            if (listener == null) {
                listener = value -> durationScale = value;
                return ValueAnimator.registerDurationScaleChangeListener(listener);
            }
            return true;
        }
    }

    public float getDurationScale() {
        return durationScale;
    }

    /**
     * This provider utilizes the Choreographer to post frame callbacks.
     */
    static final class ChoreographerProvider implements FrameCallbackScheduler {
        private final Choreographer choreographer = Choreographer.getInstance();
        private final Looper looper = Looper.myLooper();

        @Override
        public void postFrameCallback(Runnable runnable) {
            // The frame time from the choreographer is not passed on. FrameRunner reads
            // SystemClock.uptimeMillis itself.
            choreographer.postFrameCallback(frameTimeNanos -> {
                runnable.run();
            });
        }

        @Override
        public boolean isCurrentThread() {
            return Thread.currentThread() == looper.getThread();
        }
    }

    // Defaults to 1.0; on API 33 and above the registered listener keeps it in sync with
    // ValueAnimator's duration scale.
    public float durationScale = 1.0f;

    public DurationScaleProvider durationScaleProvider;
}
