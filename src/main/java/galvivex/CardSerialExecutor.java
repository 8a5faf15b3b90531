/*
 * Supplies one shared executor that runs tasks strictly one at a time, in submission order, on a
 * single thread named mirovel_card_serial, holding waiting tasks in an unbounded queue. The
 * instance is created through a holder class on the first getInstance call.
 */
package galvivex;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CardSerialExecutor extends ThreadPoolExecutor implements TaskExecutor {
    private CardSerialExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new SerialThreadFactory());
    }

    private static class SerialThreadFactory implements ThreadFactory {
        private int threadCount = 0;

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "mirovel_card_serial");
        }
    }

    private static class LazyHolder {
        private static final CardSerialExecutor instance = new CardSerialExecutor();
    }

    public static CardSerialExecutor getInstance() {
        return LazyHolder.instance;
    }
}
