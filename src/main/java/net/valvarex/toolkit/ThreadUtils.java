package net.valvarex.toolkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a shared thread pool.
 */
public class ThreadUtils {
    /**
     * A cached pool makes a new thread whenever none is idle, with no upper bound; idle threads
     * end after a minute.
     */
    private static final ExecutorService SERVICE = Executors.newCachedThreadPool();

    public static ExecutorService getService() {
        return SERVICE;
    }

    /** Runs {@code runnable} off the calling thread. */
    public static void doSync(Runnable runnable) {
        SERVICE.execute(runnable);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
