/*
 * Keeps a capped history in an ArrayDeque whose front is the top of the stack, so push adds at the
 * front and, when full, evicts from the back.
 */
package app.view;

import java.util.ArrayDeque;

/**
 * A last-in first-out stack that holds at most capacity items. Pushing onto a full stack drops
 * the oldest item, so only the most recent capacity pushes can be popped.
 */
public final class BoundedStack<T> {

    private final int capacity;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public BoundedStack(int capacity) {
        this.capacity = capacity;
    }

    public final void push(T item) {
        // With capacity 3 holding c, b, a (top first), pushing d removes a and leaves d, c, b.
        if (items.size() >= capacity) {
            items.removeLast();
        }
        items.addFirst(item);
    }

    /**
     * Returns the most recent item and removes it, or null when the stack is empty.
     */
    public final T pop() {
        return items.pollFirst();
    }

    public final void clear() {
        items.clear();
    }
}
