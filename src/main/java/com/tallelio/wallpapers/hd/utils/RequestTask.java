/*
 * Runs API.getVersion on a single background thread and reports the outcome to an OnTaskListener.
 * execute submits the stored runnable, first cancelling a run still marked as started. load then
 * fetches, clears the flag, and calls onSuccess with the response, or onError when the response is
 * null or empty. Listener callbacks run on the executor thread, not the UI thread.
 */
package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tallelio.wallpapers.hd.dialogs.API;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestTask {

    private final ExecutorService threadPoolExecutor;
    private final Runnable longRunningTask;
    private Future longRunningTaskFuture;

    /**
     * Each run overwrites response and success before the listener is called.
     */
    private String response = "";
    private boolean success = false;
    private boolean isStarted = false;

    private final OnTaskListener listener;
    private final API api;

    public RequestTask(Context context, OnTaskListener listener) {
        this.listener = listener;
        api = new API(context);

        threadPoolExecutor = Executors.newSingleThreadExecutor();
        longRunningTask = new Runnable() {
            public void run() {
                load();
            }
        };
    }

    /**
     * Requires a prior execute, since the future is only assigned there.
     */
    public void cancel() {
        longRunningTaskFuture.cancel(true);
        isStarted = false;
    }

    public void execute() {
        if (isStarted) {
            cancel();
        }

        longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
    }

    protected void load() {
        isStarted = true;
        fetchVersion();
        isStarted = false;

        if (listener != null) {
            if (success) {
                listener.onSuccess(response);
            } else {
                listener.onError();
            }
        }

        cancel();
    }

    private void fetchVersion() {
        response = api.getVersion();

        // TextUtils.isEmpty treats null as empty, so a null response also counts as a failure.
        if (TextUtils.isEmpty(response)) {
            success = false;
        } else {
            success = true;
        }
    }

    public interface OnTaskListener {
        void onSuccess(String response);
        void onError();
    }

}
