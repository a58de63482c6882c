/*
 * Process-wide singleton: execute hands a BackgroundTask to a cached pool and catches whatever
 * doInBackground throws. It then posts the outcome to the main looper, where finish calls
 * onCompleted or onFailed unless the task was cancelled.
 */
package com.telveza.ads.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BackgroundTasks on a pool of worker threads and hands their results to the main thread.
 */
public class TaskExecutor {
    private static TaskExecutor instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(final BackgroundTask task) {
        // start returns false while the same task is still running, so a second execute is
        // ignored.
        if (!task.start()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    result = task.doInBackground();
                } catch (Throwable t) {
                    error = t;
                }
                final Object finalResult = result;
                final Throwable finalError = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        task.finish(finalResult, finalError);
                    }
                });
            }
        });
    }
}
