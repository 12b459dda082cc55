/*
 * start() launches a coordinator thread that runs download(). On the first run, download() reads
 * the Content-Length, creates the target file at full size and allocates one done counter per
 * worker. It then starts threadCount workers, each running downloadRange on its own slice, and
 * joins them all. fileSize and done[] outlive each run, which is how a later start continues where
 * a pause stopped. downloadEnd fires only when no worker failed and no pause was requested.
 */
package com.velvero.video.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to localDir/fileName with threadCount threads, each fetching its own byte range.
 * pause() stops the threads; a later start() resumes every range where it stopped.
 */
public class DownloadUtil {

    private final int threadCount;
    private final File file;
    private final String url;
    private OnDownloadListener listener;
    /**
     * Volatile so the workers' read loops see a pause() made from another thread.
     */
    private volatile boolean paused;
    /**
     * Read and written under the object's lock, and stops a second start while a run is still
     * live.
     */
    private boolean running;
    /**
     * -1 until the length is known, which also means the file and done[] have not been set up yet.
     */
    private int fileSize = -1;
    /**
     * Bytes finished in each worker's slice, indexed by worker number.
     */
    private long[] done;

    public DownloadUtil(int threadCount, String localDir, String fileName, String url, Context context) {
        // A count of zero or less falls back to one thread.
        this.threadCount = threadCount > 0 ? threadCount : 1;
        this.file = new File(localDir, fileName);
        this.url = url;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        // Cleared here so that a start after pause() resumes instead of stopping at once.
        paused = false;
        new Thread() {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    public void pause() {
        paused = true;
    }

    private void download() {
        try {
            if (fileSize < 0) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                int length = conn.getContentLength();
                conn.disconnect();
                // getContentLength returns -1 when the server gives no usable length, and without
                // a size the slices cannot be computed.
                if (length < 0) {
                    throw new IOException("unknown length: " + url);
                }
                file.getParentFile().mkdirs();
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                // Setting the full length up front lets each worker seek to its slice and write in
                // any order.
                raf.setLength(length);
                raf.close();
                done = new long[threadCount];
                fileSize = length;
            }
            if (listener != null) {
                listener.downloadStart(fileSize);
            }
            Thread[] workers = new Thread[threadCount];
            // A one-element array, so the anonymous workers can set a flag that the coordinator
            // reads after join.
            final boolean[] failed = {false};
            for (int i = 0; i < threadCount; i++) {
                final int index = i;
                workers[i] = new Thread() {
                    @Override
                    public void run() {
                        try {
                            downloadRange(index);
                        } catch (IOException e) {
                            Log.d("DownloadUtil", "error", e);
                            failed[0] = true;
                        }
                    }
                };
                workers[i].start();
            }
            for (Thread worker : workers) {
                worker.join();
            }
            if (!paused && !failed[0] && listener != null) {
                listener.downloadEnd();
            }
        } catch (IOException | InterruptedException e) {
            Log.d("DownloadUtil", "error", e);
        } finally {
            synchronized (this) {
                // Cleared in finally so that start works again after a finish, a pause or a
                // failure.
                running = false;
            }
        }
    }

    private void downloadRange(int index) throws IOException {
        // With fileSize 1000 and 3 threads, block is 333 and the slices are 0-332, 333-665 and
        // 666-999; the last slice takes the remainder. done[index] moves begin past the bytes
        // already saved.
        long block = fileSize / threadCount;
        long begin = index * block + done[index];
        long end = index == threadCount - 1 ? fileSize - 1 : (index + 1) * block - 1;
        // The slice was completed in an earlier run, so there is nothing to request.
        if (begin > end) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("Range", "bytes=" + begin + "-" + end);
        InputStream in = conn.getInputStream();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            // Only a 206 reply carries just the requested bytes. A 200 would send the file from
            // byte 0, which does not fit the slice's offset.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("no range support: " + url);
            }
            raf.seek(begin);
            byte[] buffer = new byte[8192];
            int n;
            // The pause flag is checked before each read, so a worker stops after writing and
            // counting its current buffer.
            while (!paused && (n = in.read(buffer)) != -1) {
                raf.write(buffer, 0, n);
                progress(index, n);
            }
        } finally {
            raf.close();
            in.close();
            conn.disconnect();
        }
    }

    private void progress(int index, int bytes) {
        long total = 0;
        synchronized (this) {
            // The update and the sum share one lock, so the reported total is consistent across
            // workers.
            done[index] += bytes;
            for (long d : done) {
                total += d;
            }
        }
        if (listener != null) {
            listener.downloadProgress((int) total);
        }
    }

    /**
     * Called on background threads: downloadStart and downloadEnd from the coordinator,
     * downloadProgress from the workers.
     */
    public interface OnDownloadListener {
        void downloadStart(int fileSize);

        void downloadProgress(int downloadedSize);

        void downloadEnd();
    }
}
