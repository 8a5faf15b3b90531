/*
 * Creates daemon threads named by formatting namePattern with a counter that starts at 1.
 */
package galvivex;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final String namePattern;
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory(String namePattern) {
        this.namePattern = namePattern;
    }

    @Override
    public Thread newThread(Runnable r) {
        // With a pattern such as "pool-%d", threads are named pool-1, pool-2 and so on. Daemon
        // threads don't keep the JVM alive.
        Thread thread = new Thread(r, String.format(namePattern, threadCounter.getAndIncrement()));
        thread.setDaemon(true);
        return thread;
    }
}
