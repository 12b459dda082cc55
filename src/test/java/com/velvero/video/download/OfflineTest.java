/*
 * Covers what happens after lessons are downloaded: caching a whole course, the download lists,
 * and NewLocalPlayer playing saved files through WebService's local server, or streaming a lesson
 * that has no local file. Lesson and course details come from the server's API through api().
 * download() queues lessons through CacheUtils as the course cache does, runs the download service
 * and waits on each lesson's file rows. Rows of a screen's list are read after idling the main
 * looper, and the player's VideoView is reached through its container so its shadow can report the
 * path and fire listeners.
 */
package com.velvero.video.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.velvero.video.R;
import com.velvero.video.activity.CourseCacheActivity;
import com.velvero.video.activity.DownloadCourseActivity;
import com.velvero.video.activity.NewLocalPlayer;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.activity.UserCacheActivity;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.Result;
import com.velvero.video.service.WebService;
import com.velvero.video.util.CacheUtils;
import com.velvero.video.util.GsonWrapper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download lists, caching a whole course, and watching downloaded lessons offline. */
public class OfflineTest extends DownloadTestCase {

    /**
     * Set only by the test that starts WebService, and destroyed after each test so the local
     * server does not carry over.
     */
    private ServiceController<WebService> web;

    @After
    public void stopWebService() {
        if (web != null) {
            web.destroy();
        }
    }

    /** The server's answer at an API path, as the app's Gson reads it. */
    private static <T> T api(String path, Type type) throws IOException {
        // Reads the body as UTF-8 JSON with the app's Gson and returns only the data part of the
        // Result wrapper.
        Result<T> result = GsonWrapper.gson.fromJson(new String(served("/api" + path), "UTF-8"), type);
        return result.getData();
    }

    private static Lesson lesson(int id) throws IOException {
        // Asked with course_id=0 in the query, and the lesson comes back with its own course.
        return api("/course/lesson_info/?id=" + id + "&course_id=0", new TypeToken<Result<Lesson>>() { }.getType());
    }

    /** Downloads lessons the way the course cache does (CacheUtils hands each to the service). */
    private void download(int... ids) throws IOException {
        for (int id : ids) {
            // Each lesson is handed to the service by CacheUtils, so all of them are queued before
            // the service runs once below.
            new CacheUtils(app).saveCacheLesson(lesson(id), null, false);
        }
        runDownloadService();
        for (int id : ids) {
            // Odd ids are single-file lessons and even ids have five file rows: 101 waits for 1
            // and 102 for 5.
            waitDownloaded(id, id % 2 == 1 ? 1 : 5);
        }
    }

    /** Row i of the screen's list, once the main looper has run. */
    private static View child(Activity screen, int list, int i) {
        // Pending work on the main looper is run first, so the list has laid out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(list)).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The platform view inside the player stand-in. */
    private static VideoView videoView(NewLocalPlayer player) {
        // The first child of the video_player container.
        return (VideoView) ((ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0);
    }

    private static ShadowVideoView video(NewLocalPlayer player) {
        return shadowOf(videoView(player));
    }

    @Test
    public void courseCacheDownloadsTheCourseForTheList() throws Exception {
        // The course from the API is passed in the intent as well as its id.
        Course course = api("/course/info/1", new TypeToken<Result<Course>>() { }.getType());
        CourseCacheActivity cache = Robolectric.buildActivity(CourseCacheActivity.class,
                new Intent().putExtra("courseId", 1).putExtra("course", course)).setup().get();
        View chapters = cache.findViewById(R.id.course_cache_view);
        waitFor(() -> ((RecyclerView) chapters).getChildCount() > 0);
        // The download button opens UserCacheActivity, whose intent is reused below to build that
        // screen.
        click(cache.findViewById(R.id.download));
        Intent next = nextStarted(cache);
        assertEquals(UserCacheActivity.class.getName(), next.getComponent().getClassName());

        // Four start intents, one for each of course 1's lessons, are queued before the service
        // runs.
        waitFor(() -> shadowOf(app).getAllStartedServices().size() == 4);
        runDownloadService();
        waitDownloaded(101, 1);
        waitDownloaded(102, 5);
        waitDownloaded(103, 1);
        waitDownloaded(104, 5);
        assertTrue(new File(SW.HLS_SAVE_FILE_PATH + "104/seg1.ts").exists());
        // Files are kept per lesson id, so there is no folder named after course 1.
        assertFalse(new File(SW.HLS_SAVE_FILE_PATH + "1").exists());

        UserCacheActivity list = Robolectric.buildActivity(UserCacheActivity.class, next).setup().get();
        View row = child(list, R.id.course_cache_view, 0);
        assertEquals("HTML5 入门", text(row, R.id.item_course_title));
        // The chapter column shows the four downloaded lessons.
        assertEquals("4", text(row, R.id.item_chapter));
        // Deleting the course removes its lessons' folders and its course row, and empties the
        // list.
        row.findViewById(R.id.delete_item).performClick();
        assertEquals("成功删除了：HTML5 入门", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(SW.HLS_SAVE_FILE_PATH + "102").exists());
        assertNull(new Database(app).getCourse(1));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.course_cache_view)).getAdapter().getItemCount());
    }

    @Test
    public void downloadTabPlaysLessonsFromTheLocalServer() throws Exception {
        download(101, 102);
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // download() already drained the started services, so the next one is the one
        // TabMainActivity started, used here to build the web service.
        web = Robolectric.buildService(WebService.class, shadowOf(app).getNextStartedService()).create();
        tabs.findViewById(R.id.tab_download).performClick();
        View row = child(tabs, R.id.course_cache_view, 0);
        assertEquals("2", text(row, R.id.item_chapter));
        click(row);
        Intent intent = nextStarted(tabs);
        // Opening from the list passes lesson id 0, so the player starts on the course's first
        // lesson.
        assertEquals(0, intent.getIntExtra("lessonId", -1));

        // Opened from the list: the first lesson waits for the play button, then plays from 8888.
        ActivityController<NewLocalPlayer> opened = Robolectric.buildActivity(NewLocalPlayer.class, intent).setup();
        NewLocalPlayer player = opened.get();
        click(player.findViewById(R.id.play_btn));
        String url = video(player).getVideoPath();
        // The path is the saved file's absolute path behind a local server on port 8888.
        assertTrue(url, url.matches("http://[^/]+:8888" + SW.HLS_SAVE_FILE_PATH + "101/video.mp4"));
        // The local server serves the same bytes the server sent.
        assertArrayEquals(served("/media/101/video.mp4"), read(url));
        // Firing the prepared callback lets the seek take effect; pausing then keeps the 5000 ms
        // position for the next open.
        video(player).getOnPreparedListener().onPrepared(null);
        videoView(player).seekTo(5000);
        opened.pause();

        // Reopened on that lesson: it resumes there, and at the end moves on to the HLS lesson.
        player = Robolectric.buildActivity(NewLocalPlayer.class,
                new Intent().putExtra("courseId", 1).putExtra("lessonId", 101)).setup().get();
        video(player).getOnPreparedListener().onPrepared(null);
        // Reopened on lesson 101, playback resumes at the saved 5000 ms.
        assertEquals(5000, videoView(player).getCurrentPosition());
        // At completion the player announces and loads the next lesson, 102's saved playlist.
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals("正在为您自动播放下一节", ShadowToast.getTextOfLatestToast());
        String playlist = video(player).getVideoPath();
        assertTrue(playlist, playlist.endsWith(SW.HLS_SAVE_FILE_PATH + "102/index.m3u8"));
        assertTrue(new String(read(playlist), "UTF-8").contains("URI=\"index.key\""));
        // The playlist's folder URL, so the key and segment are fetched through the same local
        // server as the playlist.
        String dir = playlist.substring(0, playlist.lastIndexOf('/') + 1);
        assertArrayEquals(served("/media/102/index.key"), read(dir + "index.key"));
        assertArrayEquals(served("/media/102/seg0.ts"), read(dir + "seg0.ts"));
    }

    @Test
    public void courseLessonsPlayOrStreamAndDelete() throws Exception {
        download(101);
        // Lesson 103 is saved with the one-argument call and the service is not run afterwards, so
        // it has no local file.
        new CacheUtils(app).saveCacheLesson(lesson(103));
        DownloadCourseActivity course = Robolectric.buildActivity(DownloadCourseActivity.class,
                new Intent().putExtra("courseId", 1)).setup().get();
        // Row 1 is lesson 103, as the intent below shows.
        click(child(course, R.id.course_detail_fragment_view, 1).findViewById(R.id.item_course_lesson));
        Intent intent = nextStarted(course);
        assertEquals(103, intent.getIntExtra("lessonId", 0));

        NewLocalPlayer player = Robolectric.buildActivity(NewLocalPlayer.class, intent).setup().get();
        // With no local file the player shows the streaming toast and plays the server's mp4
        // instead.
        assertEquals("本地找不到可播放的视频，现在是联网播放", ShadowToast.getTextOfLatestToast());
        assertEquals(StubServer.baseUrl() + "/media/103/video.mp4", video(player).getVideoPath());

        // Row 0's icon deletes lesson 101's folder and row, leaving one lesson in the list.
        child(course, R.id.course_detail_fragment_view, 0).findViewById(R.id.download_img).performClick();
        assertFalse(new File(SW.HLS_SAVE_FILE_PATH + "101").exists());
        assertNull(new Database(app).getLesson(101));
        assertEquals(1, ((RecyclerView) course.findViewById(R.id.course_detail_fragment_view)).getAdapter().getItemCount());
    }

    /** CacheUtils by lesson id: caching downloads the file, which is then found and deleted. */
    @Test
    public void cacheUtilsCachesFindsAndDeletesALessonFile() throws Exception {
        CacheUtils cache = new CacheUtils(app);
        // Caching by lesson id starts the download service like the other paths.
        cache.cacheLesson(101, null, true);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runDownloadService();
        waitDownloaded(101, 1);
        String file = SW.HLS_SAVE_FILE_PATH + "101/video.mp4";
        // For course 1 and lesson 101 the path is the saved mp4's absolute path.
        assertEquals(file, cache.getVideoPath(1, 101));
        // Removes the file and the lesson row, checked below.
        cache.deleteLessonCache(1, 101);
        assertFalse(new File(file).exists());
        assertNull(new Database(app).getLesson(101));
    }

    @Test
    public void resumedLocalPlayerKeepsTheScreenOnAndFillsLandscape() throws Exception {
        // The lesson must be downloaded first, so the player opens on a local file before the
        // screen and layout checks.
        download(101);
        assertResumedKeepsScreenOnAndFillsLandscape(Robolectric.buildActivity(NewLocalPlayer.class,
                new Intent().putExtra("courseId", 1).putExtra("lessonId", 101)).setup());
    }
}
