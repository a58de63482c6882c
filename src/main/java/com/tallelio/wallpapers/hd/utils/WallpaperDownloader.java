/*
 * Downloads one wallpaper on a background thread to a file under bMobiArt/Wallpapers on external
 * storage. While it runs, an optional progress bar is shown and clicks on an optional layout are
 * blocked. Callers set the optional views through the setters before execute, and AsyncTask then
 * runs onPreExecute, doInBackground and onPostExecute in that order. On success, the optional
 * button and icon switch to the set state and the static WallpaperInfoActivity.isDownloaded flag
 * is raised. On failure, a toast is shown and nothing else changes.
 */
package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mainecoon.cats.wallpapers.R;
import com.tallelio.wallpapers.hd.activities.WallpaperInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a wallpaper into bMobiArt/Wallpapers, showing the progress bar meanwhile; once it is
 * there, the detail screen's button turns to Set.
 */
public class WallpaperDownloader extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final String url;
    private final String fileName;
    /**
     * These views are optional: each is touched only when its setter got a non-null view. They
     * must be set before execute for onPreExecute to see them.
     */
    private Button button;
    private ImageView imageView;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;

    public WallpaperDownloader(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (linearLayout != null) {
            linearLayout.setClickable(false);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return download(url, new File(new File(Environment.getExternalStorageDirectory(), "bMobiArt/Wallpapers"), fileName));
    }

    /**
     * Saves what the URL answers as the file, through a ".part" file so that a broken download
     * leaves no file behind; false if it can't be had.
     */
    public static boolean download(String url, File file) {
        // The result of mkdirs is ignored. If the folder can't be made, opening the .part stream
        // throws and the method returns false.
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            // The target name appears only after the whole body has been written and both streams
            // are closed. If the rename fails, this returns false and the .part file stays.
            return part.renameTo(file);
        } catch (Exception e) {
            // Any exception ends up here and deletes the partial file. That includes an error
            // status that makes getInputStream throw and a lost connection in mid-copy.
            Log.d("WallpaperDownloader", "download failed: " + e);
            part.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (linearLayout != null) {
            linearLayout.setClickable(true);
        }
        // The views are restored before the result is checked, so the layout becomes clickable
        // again on both outcomes.
        if (!downloaded) {
            Toast.makeText(context, context.getString(R.string.toastInetError), Toast.LENGTH_SHORT).show();
            return;
        }
        if (button != null) {
            button.setText(" " + context.getString(R.string.set));
            button.setTextColor(context.getResources().getColor(R.color.progressBar_color));
        }
        if (imageView != null) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_setting_red));
        }
        WallpaperInfoActivity.isDownloaded = true;
    }
}
