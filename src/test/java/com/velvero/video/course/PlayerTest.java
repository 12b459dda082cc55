/*
 * Runs lessons in NewPlayer against the stub server and Robolectric's VideoView shadow. The tests
 * check which path is handed to the video view, the playback position when a lesson resumes,
 * moving on to the next lesson, the toasts for refused lessons, the history and home-tab
 * shortcuts, and share and back. Playback is simulated: watchTo fires the prepared callback and
 * then seeks. A controller is taken through pause, stop and destroy before a later screen reads
 * the position it saved. Because later screens in a test read what earlier ones stored, the order
 * of steps inside each test matters.
 */
package com.velvero.video.course;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.velvero.video.R;
import com.velvero.video.activity.HistoryActivity;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.activity.OrderConfirmActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.app.SW;
import com.velvero.video.data.FileInfoDao;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.FileInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching lessons online in NewPlayer: the source, resuming, the next lesson, refusals, history and sharing. */
public class PlayerTest extends CourseTestCase {

    /**
     * The controller is returned rather than the activity, so a test can later drive pause, stop
     * and destroy.
     */
    private ActivityController<NewPlayer> open(int lessonId, int courseId) {
        return Robolectric.buildActivity(NewPlayer.class,
                intent(NewPlayer.class).putExtra("lessonId", lessonId).putExtra("courseId", courseId)).setup();
    }

    private static SuperVideoPlayer player(NewPlayer screen) {
        return (SuperVideoPlayer) screen.findViewById(R.id.video_player);
    }

    /** The platform VideoView inside the player stand-in, where Robolectric records what was played. */
    private static ShadowVideoView video(NewPlayer screen) {
        // The video view is taken as the first child of the SuperVideoPlayer layout, and its
        // shadow records the path, the listeners and the state.
        return shadowOf((VideoView) player(screen).getChildAt(0));
    }

    /** Waits for the player to be handed a video; returns its path. */
    private static String playing(NewPlayer screen) {
        // The lesson loads asynchronously, so the path is polled until it is set.
        waitFor(() -> video(screen).getVideoPath() != null);
        return video(screen).getVideoPath();
    }

    /** Plays the video handed over up to position ms. */
    private static void watchTo(NewPlayer screen, long position) {
        playing(screen);
        // Nothing is decoded, so the prepared callback is fired by hand; the seek after it sets
        // the position that later screens read back.
        video(screen).getOnPreparedListener().onPrepared(null);
        player(screen).seekTo(position);
    }

    private static void back(NewPlayer screen) {
        clickNavigation((Toolbar) screen.findViewById(R.id.default_toolbar));
    }

    /**
     * Fires the toolbar's share action as if it were picked from the menu.
     */
    private static void share(NewPlayer screen) {
        ((Toolbar) screen.findViewById(R.id.default_toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
    }

    @Test
    public void lessonRowPlaysAtOnceSharesAndMovesOn() {
        onWifi();
        NewPlayer screen = open(101, 1).get();
        // A lesson opened on Wi-Fi gets its claity480 URL at once, and the video is started, not
        // only loaded.
        assertEquals(lesson(101).get("claity480"), playing(screen));
        assertEquals(ShadowVideoView.START, video(screen).getCurrentVideoState());
        assertEquals(View.GONE, screen.findViewById(R.id.course_order).getVisibility());

        share(screen);
        // The recorded intent wraps the send intent under EXTRA_INTENT. The shared text is the
        // lesson title, a line break and the lesson's page link ending in its id.
        Intent send = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(lesson(101).get("title") + "\nhttp://m.videocourse.example/lesson/101", send.getStringExtra(Intent.EXTRA_TEXT));

        // Finishing lesson 101 must announce and load lesson 102, the next one in the chapter.
        video(screen).getOnCompletionListener().onCompletion(null);
        waitForToast("正在为您自动播放下一节");
        waitFor(() -> lesson(102).get("claity480").equals(video(screen).getVideoPath()));
    }

    @Test
    public void downloadedLessonPlaysLocallyFromItsSavedPosition() throws Exception {
        onWifi();
        // Lesson 101 is watched to 20000 ms and then lesson 102 to 30000 ms, so the course's
        // history ends on 102 while 101's position is kept separately.
        ActivityController<NewPlayer> first = open(101, 1);
        watchTo(first.get(), 20000);
        first.pause().stop().destroy();
        ActivityController<NewPlayer> second = open(102, 1);
        watchTo(second.get(), 30000);
        second.pause().stop().destroy();
        // What a finished download of lesson 101 leaves: its file and a file_info row at 100.
        String url = (String) lesson(101).get("claity480");
        // The file is placed in lesson 101's download folder: SW.HLS_SAVE_FILE_PATH followed by
        // the lesson id.
        File file = new File(SW.HLS_SAVE_FILE_PATH + "101", "video.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        // The row links lesson 101 and its online URL to the local file name, at progress 100.
        new FileInfoDao(app).insertFile(new FileInfo(0, 101, url, "video.mp4", 100, 1));

        // The course's history points at lesson 102, so lesson 101 resumes from the settings store.
        try {
            NewPlayer again = open(101, 1).get();
            // A downloaded lesson is served from a local address on port 8888 followed by the file
            // path, instead of from the online URL.
            assertTrue(playing(again).endsWith(":8888" + file.getPath()));
            assertEquals(20000, player(again).getCurrentPosition());
        } finally {
            // Removing the file and its folder keeps later tests from finding a download.
            file.delete();
            file.getParentFile().delete();
        }
    }

    @Test
    public void refusals() {
        // Without onWifi the device is on mobile data, so playing is refused with a toast and
        // share starts nothing.
        NewPlayer onMobile = open(101, 1).get();
        waitForToast(app.getString(R.string.please_open_play_with_no_wifi));
        share(onMobile);
        assertNull(next(onMobile));

        onWifi();
        // Course 3 is paid and no user is logged in, lesson 203 has no video, and lesson 9999 does
        // not exist; each case has its own toast.
        open(302, 3);
        waitForToast("你还没有付费，暂时不能观看！");
        open(203, 2);
        waitForToast("该课时暂时没有可播放的视频！");
        open(9999, 1);
        waitForToast(app.getString(R.string.lesson_not_found));
    }

    @Test
    public void courseRowAndHistoryReopenTheLastLessonAtItsPosition() {
        onWifi();
        // Watching lesson 201 and then 301 leaves two history rows, with course 3 as the newer
        // one.
        ActivityController<NewPlayer> other = open(201, 2);
        watchTo(other.get(), 5000);
        other.pause().stop().destroy();
        NewPlayer fromLesson = open(301, 3).get();
        watchTo(fromLesson, 10000);
        back(fromLesson);
        // From a course row: the thumbnail, the price and the buy button (a guest is sent to log in,
        // a user to the order) until play is tapped; then the course's history row moves to this lesson.
        NewPlayer fromCourse = open(0, 3).get();
        waitFor(() -> fromCourse.findViewById(R.id.course_order).getVisibility() == View.VISIBLE);
        assertEquals("￥199", text(fromCourse, R.id.course_detail_price));
        // No video is handed over until play is tapped.
        assertNull(video(fromCourse).getVideoPath());
        click(fromCourse.findViewById(R.id.course_order));
        assertEquals(LoginActivity.class.getName(), nextScreen(fromCourse));
        logIn("李华", "lihua123");
        // After logging in, the same screen's buy button leads to the order screen for the course.
        click(fromCourse.findViewById(R.id.course_order));
        Intent order = next(fromCourse);
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(3, order.getIntExtra("courseId", 0));
        assertEquals(3, ((Course) order.getSerializableExtra("course")).getId());
        click(fromCourse.findViewById(R.id.play_btn));
        assertEquals(lesson(301).get("claity480"), video(fromCourse).getVideoPath());
        watchTo(fromCourse, 40000);
        back(fromCourse);

        HistoryActivity history = start(HistoryActivity.class, intent(HistoryActivity.class));
        RecyclerView rows = list(history, R.id.history_view);
        // Two courses were watched, so there are two rows, and row 0 is course 3, the one watched
        // last.
        assertEquals(2, count(rows));
        assertEquals(StubServer.table("courses").get(2).get("title"), text(row(rows, 0), R.id.item_course_title));
        click(row(rows, 0).findViewById(R.id.main_item_btn_item));
        Intent resume = next(history);
        assertEquals(301, resume.getIntExtra("lessonId", 0));
        assertEquals(3, resume.getIntExtra("courseId", 0));
        // The position saved when leaving the player travels in the duration extra.
        assertEquals(40000, resume.getIntExtra("duration", 0));

        NewPlayer resumed = start(NewPlayer.class, resume);
        // Starting with a duration shows the play-history toast and seeks to that position.
        waitForToast(app.getString(R.string.play_history));
        playing(resumed);
        assertEquals(40000, player(resumed).getCurrentPosition());

        TabMainActivity tabs = start(TabMainActivity.class, intent(TabMainActivity.class));
        // The home tab's play button reopens the last lesson watched, at its saved position.
        click(tabs.findViewById(R.id.tab_play));
        Intent last = next(tabs);
        assertEquals(NewPlayer.class.getName(), last.getComponent().getClassName());
        assertEquals(301, last.getIntExtra("lessonId", 0));
        assertEquals(40000, last.getIntExtra("duration", 0));
    }

    @Test
    public void linkedPlayerKeepsTheScreenOnFillsLandscapeAndGoesBackOnce() {
        onWifi();
        // from=web marks a player opened from a link, and backing out of it leads to
        // TabMainActivity.
        ActivityController<NewPlayer> c = Robolectric.buildActivity(NewPlayer.class, intent(NewPlayer.class)
                .putExtra("lessonId", 101).putExtra("courseId", 1).putExtra("from", "web")).setup();
        NewPlayer screen = c.get();
        playing(screen);
        assertResumedKeepsScreenOnAndFillsLandscape(c);
        // Back while still held sideways turns the screen to portrait and keeps it there.
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.getRequestedOrientation());
        assertFalse(screen.isFinishing());

        // The qualifiers are switched to portrait and the change is applied, so the activity sees
        // the device held upright before the toolbar back.
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        back(screen);
        // Back starts TabMainActivity, the second poll must find no further start, and the player
        // then finishes.
        assertEquals(TabMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
