package com.zennolio.reportbus.async;

import com.zennolio.reportbus.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executor the RoadWorker hands its report tasks to. One background thread runs them in
 * order, so two uploads never select and send the same stored rows. A task that throws is logged
 * and the next one runs.
 */
public final class NosExecutor {

    /**
     * volatile, so a thread that sees the field non-null also sees a fully built executor.
     */
    private static volatile ExecutorService nosExecutor;

    private NosExecutor() {
    }

    public static ExecutorService getNOSExecutor() {
        if (nosExecutor == null) {
            synchronized (NosExecutor.class) {
                if (nosExecutor == null) {
                    // One thread and an unbounded queue: tasks are never rejected for capacity,
                    // and the queue grows while uploads lag.
                    nosExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "NosExecutor");
                            // A daemon thread does not keep the process alive; tasks still queued
                            // at exit are lost.
                            thread.setDaemon(true);
                            return thread;
                        }
                    }) {
                        @Override
                        public void execute(final Runnable command) {
                            super.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        command.run();
                                    } catch (Throwable t) {
                                        Logger.e("report task failed", t);
                                    }
                                }
                            });
                        }
                    };
                }
            }
        }
        return nosExecutor;
    }
}
