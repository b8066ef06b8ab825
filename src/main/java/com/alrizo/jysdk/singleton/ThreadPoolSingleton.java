/*
 * Holds one process-wide cached thread pool for background work, created on the first getInstance
 * call with double-checked locking. Its threads are named with a counter starting at 1. addTask
 * hands Runnables to the pool until shutDown stops it.
 */
package com.alrizo.jysdk.singleton;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理单例类
 */
public class ThreadPoolSingleton {

    /**
     * volatile, so the unlocked first check in getInstance never sees a partly built instance.
     */
    private volatile static ThreadPoolSingleton threadPoolInstance = null;

    private static final int COUNT = 128;

    private ExecutorService executorService = null;

    private ThreadPoolSingleton() {
        // A cached pool starts threads on demand with no upper bound and reuses idle ones. The
        // AtomicInteger keeps thread numbers unique across threads.
        executorService = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "CloudBrain - Thread #" + mCount.getAndIncrement());
            }
        });
    }

    public static ThreadPoolSingleton getInstance() {
        if (threadPoolInstance == null) {

            synchronized (ThreadPoolSingleton.class) {
                if (threadPoolInstance == null) {
                    threadPoolInstance = new ThreadPoolSingleton();
                }
            }
        }
        return threadPoolInstance;
    }

    public void addTask(Runnable runnable){
        executorService.execute(runnable);
    }

    public void shutDown(){
        // shutdownNow interrupts running tasks and drops queued ones. getInstance keeps returning
        // this same instance afterwards, so a later addTask gets a RejectedExecutionException from
        // execute.
        if(executorService!=null&&!executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }






}
