/*
 * Process-wide wrapper around one cached thread pool, so background jobs share threads.
 */
package com.tallelio.wallpapers.hd.appwall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Executor {
    private ExecutorService executorService;
    private static volatile Executor instance;

    private Executor() {
        // A cached pool reuses idle threads, creates new ones when all are busy, and ends threads
        // left unused for 60 s.
        executorService = Executors.newCachedThreadPool();
    }

    public static Executor getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        Executor localInstance = instance;
        if (localInstance == null) {
            synchronized (Executor.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new Executor();
                }
            }
        }
        return localInstance;
    }

    public void execute(Runnable runnable){
        executorService.execute(runnable);
    }

}
