/*
 * Keeps one process-wide thread pool, created lazily on the first getInstance call through the
 * holder class. Its core size is cores+1, its maximum 2*cores+1 and its idle keep-alive 10
 * seconds, so 4 cores give 5 and 9.
 */
package galvivex;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobExecutor extends ThreadPoolExecutor implements TaskExecutor {
    private JobExecutor() {
        // The LinkedBlockingQueue has no capacity limit, so once the core threads are busy new
        // tasks wait in the queue rather than starting threads toward the maximum.
        super(Runtime.getRuntime().availableProcessors() + 1,
                Runtime.getRuntime().availableProcessors() * 2 + 1, 10,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new JobThreadFactory());
    }

    public static JobExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final JobExecutor INSTANCE = new JobExecutor();
    }

    private static class JobThreadFactory implements ThreadFactory {
        private int threadCount = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // Names each thread mirovel_job_ followed by the counter's current value, then
            // increments the counter.
            return new Thread(runnable, "mirovel_job_"+threadCount++);
        }
    }
}
