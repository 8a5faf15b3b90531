package galvivex;

import java.util.ArrayDeque;

/**
 * Keeps the last {@code size} recorded values; its ends are known once it is full.
 */
public class TimeWindow<T> {
    private final int size;
    private final ArrayDeque<T> values = new ArrayDeque<>();

    public TimeWindow(int size) {
        this.size = size;
    }

    public synchronized void record(T value) {
        values.addLast(value);
        if (values.size() > size) {
            values.removeFirst();
        }
    }

    public synchronized void reset() {
        values.clear();
    }

    public synchronized T getStart() {
        return values.size() < size ? null : values.peekFirst();
    }

    public synchronized T getEnd() {
        return values.size() < size ? null : values.peekLast();
    }
}
