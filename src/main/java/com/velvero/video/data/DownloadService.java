/*
 * Fetches one file over HTTP and reports it to listeners. The service keeps the URL and title from
 * whichever intent last started or bound it. A bound client registers callbacks and calls start()
 * through the binder; start() claims the downloading flag under the service's lock and runs
 * download() on a new thread. download() writes the file, clears the flag and copies the callback
 * list under the same lock, then calls each callback on that worker thread, not the main thread,
 * and stops the service.
 */
package com.velvero.video.data;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.velvero.video.app.SW;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads an app update: the "download_url" extra is saved into SW.DEFAULT_SAVE_FILE_PATH on a
 * worker thread, then every callback gets the saved File, or null when the download failed.
 */
public class DownloadService extends Service {

    /**
     * Guarded by the service instance's lock. Nothing ever removes a callback, so one added once
     * is called by every later download of this instance.
     */
    private final List<ICallbackResult> callbacks = new ArrayList<>();
    private final DownloadBinder binder = new DownloadBinder();
    private String downloadUrl;
    private String title;
    /**
     * True from start() until download() finishes. It is set and read under the lock, so two
     * start() calls cannot both start a thread.
     */
    private boolean downloading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            downloadUrl = intent.getStringExtra("download_url");
            title = intent.getStringExtra("title");
        }
        // START_NOT_STICKY: if the process is killed, the system does not re-create the service
        // just to redeliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        downloadUrl = intent.getStringExtra("download_url");
        title = intent.getStringExtra("title");
        return binder;
    }

    private void download() {
        File file = null;
        try {
            File dir = new File(SW.DEFAULT_SAVE_FILE_PATH);
            dir.mkdirs();
            // URL.getPath() leaves out the query string, so the saved file name depends only on
            // the path.
            file = new File(dir, FileUtils.getFileNameFromPath(new URL(downloadUrl).getPath()));
            FileUtils.copy(new URL(downloadUrl).openStream(), new FileOutputStream(file));
            Log.i("download", title + " saved to " + file);
        } catch (IOException | RuntimeException e) {
            Log.d("download", "error", e);
            // Any failure ends with a null result. That includes a missing or bad URL, since
            // MalformedURLException is an IOException.
            file = null;
        }
        List<ICallbackResult> targets;
        synchronized (this) {
            downloading = false;
            // The list is copied under the lock so that addCallback on another thread cannot
            // change it during the loop. The callbacks then run without the lock held.
            targets = new ArrayList<>(callbacks);
        }
        for (ICallbackResult callback : targets) {
            callback.OnBackResult(file);
        }
        // A service that still has bound clients keeps running after stopSelf until they unbind.
        stopSelf();
    }

    /**
     * Handed to bound clients: they add a callback, then start the download.
     */
    public class DownloadBinder extends Binder {

        public void addCallback(ICallbackResult callback) {
            synchronized (DownloadService.this) {
                callbacks.add(callback);
            }
        }

        /**
         * Starts the download unless one is already running.
         */
        public void start() {
            synchronized (DownloadService.this) {
                if (downloading) {
                    return;
                }
                downloading = true;
            }
            // Network I/O must stay off the main thread, so each download gets its own thread.
            new Thread() {
                @Override
                public void run() {
                    download();
                }
            }.start();
        }
    }
}
