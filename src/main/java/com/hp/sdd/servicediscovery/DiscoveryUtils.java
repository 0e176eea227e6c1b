/*
 * Runs DNS-SD and directed discovery tasks on one shared, bounded thread pool held in static
 * fields, so every caller competes for the same threads and queue. Both executeTask overloads hand
 * the task to that executor and only log a rejection, so the caller gets no signal when a task was
 * never queued.
 */
package com.hp.sdd.servicediscovery;

import android.util.Log;

import com.hp.sdd.servicediscovery.directeddiscovery.DirectedDiscoveryAsyncTask;
import com.hp.sdd.servicediscovery.dnssd.AbstractDNSSDAsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared thread pool for running discovery tasks.
 */
public class DiscoveryUtils {

    /**
     * Fixed value that sizes the pool: core 10 + 1 = 11 threads, maximum 10 * 2 + 1 = 21 threads.
     */
    private static final int CPU_COUNT = 10;
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Threads above the core count of 11 exit after sitting idle for 1 second.
     */
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Starts at 1, so threads are named wPrintTask #1, #2 and so on; atomic because the pool
        // may create threads from several threads at once.
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread( Runnable r) {
            return new Thread(r, "wPrintTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * The pool grows past 11 threads only once these 128 slots are full; with 21 threads busy and
     * 128 tasks waiting, a new task is rejected.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    /**
     * Overload for DNS-SD tasks; the caller gets no exception if the pool refuses the task.
     */
    public static <T extends AbstractDNSSDAsyncTask> void executeTask(T task) {
        try {
            task.executeOnExecutor(THREAD_POOL_EXECUTOR);
        } catch (RejectedExecutionException e) {
            /**
             * WARNING! RejectedExecutionException is simply swallowed and tasks may not be
             * executed at all.  Beware!
             */
            Log.e("DiscoveryUtils", "RejectedExecutionException received");
        }
    }

    /**
     * Same handling as the DNS-SD overload, for directed discovery tasks.
     */
    public static <T extends DirectedDiscoveryAsyncTask> void executeTask(T task) {
        try {
            task.executeOnExecutor(THREAD_POOL_EXECUTOR);
        } catch (RejectedExecutionException e) {
            /**
             * WARNING! RejectedExecutionException is simply swallowed and tasks may not be
             * executed at all.  Beware!
             */
            Log.e("DiscoveryUtils", "RejectedExecutionException received");
        }
    }

}
