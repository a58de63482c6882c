/*
 * Follows a link's HTTP redirects on a background thread and records each hop in resultUrl, which
 * NativeAdHelper polls through getResultUrl. exec starts the work. The result first equals the
 * input link and then the latest Location header seen. The context must be an Activity, because
 * the finished task posts to its UI thread.
 */
package com.tallelio.wallpapers.hd.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RedirectURL {

    private String resultUrl = null;
    private Future longRunningTaskFuture;

    public void exec(final Context context, final String strUrl) {
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
        Runnable longRunningTask = new Runnable() {
            public void run() {
                resultUrl = strUrl;
                try {
                    URL url = new URL(strUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Automatic redirects are off so each Location header can be read and
                    // recorded.
                    conn.setInstanceFollowRedirects(false);

                    conn.connect();

                    // Follow redirects by hand until a market link is reached
                    while (conn != null && conn.getHeaderField("Location") != null) {
                        String location = conn.getHeaderField("Location");

                        resultUrl = location;
                        if (!location.contains("market://")) {
                            URL locationUrl = new URL(location);

                            conn = (HttpURLConnection) locationUrl.openConnection();
                            conn.setInstanceFollowRedirects(false);

                            conn.connect();
                        } else {
                            conn = null;
                        }
                    }
                } catch (Exception exc) {
                    // On any failure, resultUrl keeps the last hop reached before the error.
                    Log.getStackTraceString(exc);
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        longRunningTaskFuture.cancel(true);
                    }
                });
            }
        };

        longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    /**
     * Must follow exec, since the future is only set there.
     */
    public void destroyThread() {
        longRunningTaskFuture.cancel(true);
    }

}
