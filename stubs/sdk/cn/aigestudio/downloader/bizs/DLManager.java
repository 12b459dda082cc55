package cn.aigestudio.downloader.bizs;

import android.content.Context;

import cn.aigestudio.downloader.interfaces.IDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside downloader library's manager: a small HTTP downloader. Each task
 * fetches one URL on its own worker thread into dirPath/fileName (the folder is made when
 * absent); several tasks run at once, one per URL. Progress is reported in bytes written, at most
 * twice a second and once more at the end.
 */
public class DLManager {

    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private static DLManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private DLManager() {
    }

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager();
        }
        return instance;
    }

    /**
     * Starts downloading url; a URL whose task is still running is not started twice, but one
     * whose task was stopped starts again.
     */
    public synchronized void dlStart(String url, String dirPath, String fileName, IDListener listener) {
        Task running = tasks.get(url);
        if (running == null || running.stopped) {
            Task task = new Task(url, new File(dirPath, fileName), listener);
            tasks.put(url, task);
            executor.execute(task);
        }
    }

    /**
     * Stops the running task of url, which then reports onStop; does nothing when none runs.
     */
    public void dlStop(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.stopped = true;
        }
    }

    private class Task implements Runnable {
        private final String url;
        private final File file;
        private final IDListener listener;
        private volatile boolean stopped;

        Task(String url, File file, IDListener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                download();
            } finally {
                tasks.remove(url, this);
            }
        }

        private void download() {
            listener.onPrepare();
            HttpURLConnection conn = null;
            int written = 0;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                int status = conn.getResponseCode();
                if (status < 200 || status >= 300) {
                    listener.onError(status, "HTTP " + status + " for " + url);
                    return;
                }
                listener.onStart(file.getName(), conn.getURL().toString(), conn.getContentLength());
                File dir = file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    listener.onError(-1, "cannot make " + dir);
                    return;
                }
                byte[] buffer = new byte[8192];
                long lastReport = System.currentTimeMillis();
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (stopped) {
                            listener.onStop(written);
                            return;
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            listener.onProgress(written);
                        }
                    }
                }
                listener.onProgress(written);
                listener.onFinish(file);
            } catch (IOException e) {
                listener.onError(-1, e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
