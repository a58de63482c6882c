package com.telveza.ads.utils;

/**
 * Work for the TaskExecutor: doInBackground runs on a worker thread, then onCompleted or onFailed
 * runs on the main thread, unless the task was cancelled first. A task that is still running is not
 * started again; a finished one may be.
 */
public abstract class BackgroundTask {
    /**
     * Volatile because cancel may come from any thread while finish reads it on the main thread.
     */
    private volatile boolean cancelled;
    private boolean running;

    protected abstract Object doInBackground() throws Throwable;

    protected void onCompleted(Object result) {
    }

    protected void onFailed(Throwable error) {
    }

    public void cancel() {
        cancelled = true;
    }

    synchronized boolean start() {
        if (running) {
            return false;
        }
        running = true;
        // Starting again clears an earlier cancel, so a cancelled task may later run and report in
        // full.
        cancelled = false;
        return true;
    }

    synchronized void finish(Object result, Throwable error) {
        running = false;
        if (cancelled) {
            return;
        }
        if (error == null) {
            onCompleted(result);
        } else {
            onFailed(error);
        }
    }
}
