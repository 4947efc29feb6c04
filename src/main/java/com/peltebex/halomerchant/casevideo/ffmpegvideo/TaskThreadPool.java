/*
 * Keeps one shared static ThreadPoolExecutor for running Runnables off the calling thread. Five
 * tasks get threads at once and the next 10 wait in the queue. Only when the queue is full are
 * extra threads started, up to 100; beyond that, the default policy rejects the task with
 * RejectedExecutionException.
 */
package com.peltebex.halomerchant.casevideo.ffmpegvideo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类
 */
public class TaskThreadPool {
    //线程池维护线程的最少数量
    private static int CORE_POOL_SIZE = 5;
    //线程池中允许的最大线程数
    private static int MAX_POOL_SIZE = 100;
    //线程池维护线程所允许的空闲时间
    private static int KEEP_ALIVE_SECONDS = 10000;

    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);

    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named with a counter that starts at 0 and goes up.
            return new Thread(runnable, "myThreadPool thread:" + threadCount.getAndIncrement());
        }
    };

    /**
     * Idle threads beyond the 5 core threads end after 10000 seconds.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, workQueue, threadFactory);

    private TaskThreadPool() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
