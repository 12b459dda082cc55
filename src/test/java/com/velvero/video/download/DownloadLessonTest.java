/*
 * Drives the chapter list inside NewPlayer: rows are found by the end of their title, download
 * icons are tapped, and the test checks toasts, the icon's drawable, the intents started for the
 * download service and the files and rows left behind. The intents are held until
 * runDownloadService hands them to one service, so the taps made before that only queue work, and
 * waitDownloaded then polls the file and lesson rows. The last test serves its own HLS playlist
 * from a local HttpServer. It checks that a key named relative to the playlist and answered late
 * is still saved and written into the local playlist.
 */
package com.velvero.video.download;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvero.video.R;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.data.FileInfoDao;
import com.velvero.video.fragment.CourseDetailItemFragment;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.service.DownloadService;
import com.velvero.video.util.GsonWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from the 目录 tab of the player: one lesson from its row, and a range of chapters. */
@Config(qualifiers = "h2000dp")
public class DownloadLessonTest extends DownloadTestCase {

    /**
     * Root view of the chapter fragment in the last opened player; open must run before any row
     * lookup.
     */
    private View chapters;
    private ActivityController<NewPlayer> player;

    /**
     * Builds and sets up the player for the course and lesson, then keeps the view of its
     * CourseDetailItemFragment; if none is found, chapters keeps its earlier value.
     */
    private void open(int courseId, int lessonId) {
        player = Robolectric.buildActivity(NewPlayer.class,
                new Intent().putExtra("courseId", courseId).putExtra("lessonId", lessonId)).setup();
        for (Fragment f : player.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseDetailItemFragment) {
                chapters = f.getView();
            }
        }
    }

    /** The lesson row whose title ends with the text, once the chapters have loaded. */
    private View row(String title) {
        // Rows only appear once the chapters have loaded, so the lookup is polled before it is
        // repeated.
        waitFor(() -> find(title) != null);
        return find(title);
    }

    private View find(String title) {
        RecyclerView list = (RecyclerView) chapters.findViewById(R.id.course_detail_fragment_view);
        // Only children the RecyclerView has laid out are searched; the class's tall screen
        // qualifier gives the rows room to be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_lesson_title);
            if (t != null && t.getText().toString().endsWith(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private int icon(String title) {
        // The resource id the icon's drawable was made from, compared below against the down,
        // pause and delete icons.
        return shadowOf(((ImageView) row(title).findViewById(R.id.download_img)).getDrawable()).getCreatedFromResId();
    }

    private void tapIcon(String title) {
        click(row(title).findViewById(R.id.download_img));
    }

    @Test
    public void lessonRowDownloadsPausesResumesAndDeletes() throws Exception {
        // Course 3 is refused with the not-bought toast before any network check.
        open(3, 301);
        tapIcon("闭包的应用");
        assertEquals("当前课程您还没购买，不允许下载！", ShadowToast.getTextOfLatestToast());

        open(1, 101);
        // On a mobile network the tap only shows the Wi-Fi toast, so the network is set back to
        // Wi-Fi before the real download.
        network(ConnectivityManager.TYPE_MOBILE);
        tapIcon("常用标签");
        assertEquals("当前网络不是在Wifi状态，暂时不允许下载！", ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_WIFI);

        // HLS: the playlist, its key and every segment, the playlist naming the key locally.
        tapIcon("常用标签");
        // The progress text shows as soon as the icon is tapped, before the service has run.
        assertEquals(View.VISIBLE, row("常用标签").findViewById(R.id.item_download_persent).getVisibility());
        // The start intent may be sent after the tap returns, so the test waits for it before
        // running the service.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runDownloadService();
        waitDownloaded(102, 5);
        String dir = SW.HLS_SAVE_FILE_PATH + "102/";
        // The saved playlist must name the key by its local file name, so it plays without the
        // server.
        assertTrue(new String(Files.readAllBytes(new File(dir + "index.m3u8").toPath())).contains("URI=\"index.key\","));
        assertArrayEquals(served("/media/102/index.key"), Files.readAllBytes(new File(dir + "index.key").toPath()));
        assertArrayEquals(served("/media/102/seg2.ts"), Files.readAllBytes(new File(dir + "seg2.ts").toPath()));
        // Downloading the lesson also saved course 1, which getAllCourse(1) now lists.
        assertEquals(1, new Database(app).getAllCourse(1).get(0).getId());
        waitFor(() -> icon("常用标签") == R.drawable.ic_delete_24dp);

        // mp4: paused and resumed from its icon while it waits to run, then downloaded and deleted.
        tapIcon("第一个网页");
        // The start intent is queued but the service has not run, so the next two taps act on a
        // waiting download.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        tapIcon("第一个网页");
        // The first tap pauses it and shows the down icon; the second resumes it and shows the
        // pause icon.
        assertEquals(R.drawable.ic_down_24dp, icon("第一个网页"));
        tapIcon("第一个网页");
        assertEquals(R.drawable.ic_pause_24dp, icon("第一个网页"));
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            actions.add(intent.getAction());
        }
        // Three intents in tap order: start, stop, start.
        assertEquals(Arrays.asList("ACTION_START", "ACTION_STOP", "ACTION_START"), actions);
        // The service receives all three in that order, so the lesson ends up started and
        // downloads.
        runDownloadService();
        waitDownloaded(101, 1);
        assertArrayEquals(served("/media/101/video.mp4"),
                Files.readAllBytes(new File(SW.HLS_SAVE_FILE_PATH + "101/video.mp4").toPath()));
        waitFor(() -> icon("第一个网页") == R.drawable.ic_delete_24dp);

        // With the delete icon showing, a tap removes the lesson's folder, its file rows and its
        // lesson row, and the icon goes back to down.
        tapIcon("第一个网页");
        assertFalse(new File(SW.HLS_SAVE_FILE_PATH + "101").exists());
        assertTrue(new FileInfoDao(app).getFilesByLesson(101).isEmpty());
        assertNull(new Database(app).getLesson(101));
        assertEquals(R.drawable.ic_down_24dp, icon("第一个网页"));
    }

    @Test
    public void chapterRangeDownloadsThoseChapters() {
        open(1, 0);
        // Waits for the chapter rows, since the download-all button is tapped once they have
        // loaded.
        row("第一个网页");
        click(chapters.findViewById(R.id.item_download_all));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        EditText start = (EditText) popup.findViewById(R.id.download_chapter_start);
        EditText end = (EditText) popup.findViewById(R.id.download_chapter_end);
        // The end field is already filled with 2 when the popup opens.
        assertEquals("2", end.getText().toString());
        // An empty start, an end of 0 and a start after the end all give the same invalid-end
        // toast.
        for (String[] range : new String[][]{{"", "2"}, {"1", "0"}, {"2", "1"}}) {
            start.setText(range[0]);
            end.setText(range[1]);
            popup.findViewById(R.id.start_download_chapter).performClick();
            assertEquals("输入的结束章节无效，请修改后重试！", ShadowToast.getTextOfLatestToast());
        }

        // Range 2 to 2 downloads only lessons 103 and 104, and lessons 101 and 102 stay without
        // rows, as checked at the end.
        start.setText("2");
        end.setText("2");
        popup.findViewById(R.id.start_download_chapter).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // Leaving the player before the lessons' details come stops none of their downloads.
        player.pause().stop().destroy();
        // The lesson rows are written after the activity is destroyed, so the test waits for
        // course 1's two lessons before running the service.
        waitFor(() -> new Database(app).getLessonCount(1, true) == 2);
        runDownloadService();
        waitDownloaded(103, 1);
        // Lesson 103 has one file row and lesson 104 has five.
        waitDownloaded(104, 5);
        assertNull(new Database(app).getLesson(101));
        assertNull(new Database(app).getLesson(102));
    }

    /**
     * A playlist from another host naming its key relative to itself, the URI last on the line;
     * the key answers half a second after the segment.
     */
    @Test
    public void relativeKeyLastOnItsLineIsDownloaded() throws Exception {
        // Port 0 lets the system choose a free port, read back from getAddress below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool thread per request, so the half-second wait for the key does not hold up the
        // segment.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Only the key path, ending in .bin, is delayed.
            LockSupport.parkNanos(path.endsWith(".bin") ? 500_000_000L : 0);
            // The playlist names its key as keys/k.bin relative to the playlist, with the closing
            // quote last on the line; every other path gets zero bytes, 16 for the key and 65536
            // for a segment.
            byte[] body = path.endsWith(".m3u8")
                    ? "#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"keys/k.bin\"\n#EXTINF:10.0,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes()
                    : new byte[path.endsWith(".bin") ? 16 : 65536];
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/m/index.m3u8";
            // The lesson row points at this server's playlist under course 1.
            new Database(app).insertLessonDate(9, "HLS", 0, 1, 60, url, "1");
            // Only the id and course id are set on the lesson sent to the service.
            Lesson lesson = GsonWrapper.gson.fromJson("{\"id\": 9, \"course_id\": 1}", Lesson.class);
            app.startService(new Intent(app, DownloadService.class).setAction("ACTION_START").putExtra("lesson", lesson));
            runDownloadService();
            // Three file rows: the playlist, the key and the one segment.
            waitDownloaded(9, 3);
            String dir = SW.HLS_SAVE_FILE_PATH + "9/";
            // The rewritten key line ends with the local name and its quote, straight before the
            // line break.
            assertTrue(new String(Files.readAllBytes(new File(dir + "index.m3u8").toPath())).contains("URI=\"index.key\"\n"));
            // All 16 bytes of the key were saved despite the delay.
            assertEquals(16, new File(dir + "index.key").length());
        } finally {
            // Stops at once, with no wait for open exchanges.
            http.stop(0);
        }
    }
}
