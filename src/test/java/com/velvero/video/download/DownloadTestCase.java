package com.velvero.video.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvero.video.AppTestCase;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.data.FileInfoDao;
import com.velvero.video.model.entity.FileInfo;
import com.velvero.video.service.DownloadService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads happen on Wi-Fi; the lesson download service runs the start intents the app sends, as
 * the system would, and its downloader fetches the server stand-in's media.
 */
public abstract class DownloadTestCase extends AppTestCase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance shared by every call in a test, as the system keeps one running service for
     * repeated starts.
     */
    private ServiceController<DownloadService> service;

    /**
     * Robolectric gives each test a fresh database, but the download folder (fixed when SW loads)
     * keeps its files: they go too, so no test finds another's downloads.
     */
    @Before
    public void onWifiWithNoDownloads() throws IOException {
        network(ConnectivityManager.TYPE_WIFI);
        File dir = new File(SW.HLS_SAVE_FILE_PATH);
        if (dir.exists()) {
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                // Deepest paths first, so each folder is already empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Hands every intent started for the lesson download service so far to one running service. */
    protected void runDownloadService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are consumed here and dropped.
            if (!intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                continue;
            }
            if (service == null) {
                // Created once, with the first intent; later intents only start commands on it.
                service = Robolectric.buildService(DownloadService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Waits until the lesson row is finished and its files, as many as given, all read 100. */
    protected void waitDownloaded(int lessonId, int files) {
        waitFor(() -> {
            List<FileInfo> rows = new FileInfoDao(app).getFilesByLesson(lessonId);
            int done = 0;
            for (FileInfo row : rows) {
                // 100 marks a file as fully downloaded.
                done += row.getFinished() == 100 ? 1 : 0;
            }
            // Counting rows as well makes extra, unexpected file rows fail the wait.
            return done == files && rows.size() == files && new Database(app).getLesson(lessonId).getFinish() == 1;
        });
    }

    /** The bytes the server stand-in serves at this path. */
    protected static byte[] served(String path) throws IOException {
        return read(StubServer.baseUrl() + path);
    }

    protected static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
