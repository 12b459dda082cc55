package com.velvero.video.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvero.video.R;
import com.velvero.video.activity.CourseActivity;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.activity.OrderConfirmActivity;
import com.velvero.video.model.entity.Course;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The course screen CourseActivity, and the course tabs 目录, 详情 and 问答 it shares with NewPlayer. */
public class CourseScreenTest extends CourseTestCase {

    /** Opens CourseActivity on a course and waits for its header and its 目录 tab. */
    private CourseActivity course(int id) {
        CourseActivity screen = start(CourseActivity.class, intent(CourseActivity.class).putExtra("courseId", id));
        // The header is loaded once the price shows, and the 目录 tab is loaded once it has more
        // than two rows.
        waitFor(() -> text(screen, R.id.course_detail_price).length() > 0 && count(lessons(screen)) > 2);
        return screen;
    }

    private static RecyclerView lessons(Activity screen) {
        return list(tab(screen, 0), R.id.course_detail_fragment_view);
    }

    /** Taps a row of the 目录 tab: 0 is chapter 1, 1 its first lesson, and so on. */
    private static void tapLesson(Activity screen, int row) {
        // The tap goes to the item_course_lesson view inside the row, not to the row view itself.
        click(row(lessons(screen), row).findViewById(R.id.item_course_lesson));
    }

    @Test
    public void courseScreenAndItsLessonRows() {
        CourseActivity paid = course(3);
        assertEquals("￥199", text(paid, R.id.course_detail_price));
        // Opened with the id only, the 详情 tab still shows the course.
        waitFor(() -> texts(tab(paid, 1)).contains((String) StubServer.table("courses").get(2).get("target")));
        // frameLayout is visible for a paid course seen by a guest. It is gone for the free
        // course, and for course 3 once 王小明 is logged in.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.frameLayout).getVisibility());
        TabLayout tabs = (TabLayout) paid.findViewById(R.id.course_detail_tab_layout);
        assertEquals("目录|详情|问答", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());
        click(paid.findViewById(R.id.course_order));
        assertEquals(LoginActivity.class.getName(), nextScreen(paid));
        // Row 2 is a lesson, and a guest tapping it is sent to log in.
        tapLesson(paid, 2);
        assertEquals(LoginActivity.class.getName(), nextScreen(paid));

        CourseActivity free = course(2);
        assertEquals("免费", text(free, R.id.course_detail_price));
        assertEquals(View.GONE, free.findViewById(R.id.frameLayout).getVisibility());
        // Row 3 of course 2 is a lesson with no playable video in the stub data.
        tapLesson(free, 3);
        waitForToast("该课时暂时没有可播放的视频！");

        logIn("王小明", "wang123");
        assertEquals(View.GONE, course(3).findViewById(R.id.frameLayout).getVisibility());
        // Course 9 is one 王小明 has not bought; both the order and the lesson tap depend on that.
        CourseActivity notBought = course(9);
        click(notBought.findViewById(R.id.course_order));
        Intent order = next(notBought);
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(9, order.getIntExtra("courseId", 0));
        assertEquals(9, ((Course) order.getSerializableExtra("course")).getId());
        tapLesson(notBought, 2);
        waitForToast("您还没购买本课程，暂时不能观看收费视频！");

        CourseActivity missing = start(CourseActivity.class, intent(CourseActivity.class).putExtra("courseId", 999));
        // The screen says the course is not found, its 详情 tab that its load failed.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.course_not_found)) && ShadowToast.showedToast(app.getString(R.string.data_load_faild)));
        // With no course loaded, the icon and the order button go on with the screen's course id.
        click(missing.findViewById(R.id.course_detail_icon));
        assertEquals(999, next(missing).getIntExtra("courseId", 0));
        click(missing.findViewById(R.id.course_order));
        assertEquals(999, next(missing).getIntExtra("courseId", 0));
        // With no course, downloading all says the load failed.
        onWifi();
        // Clears the data_load_faild toast from loading, so the wait below only sees the one from
        // the download tap.
        ShadowToast.reset();
        click(tab(missing, 0).findViewById(R.id.item_download_all));
        waitForToast(app.getString(R.string.data_load_faild));
    }

    @Test
    public void tabsListChaptersDetailsAndAsks() {
        onWifi();
        NewPlayer player = start(NewPlayer.class, intent(NewPlayer.class).putExtra("courseId", 1).putExtra("lessonId", 102));
        RecyclerView lessons = lessons(player);
        waitFor(() -> count(lessons) > 0);
        Map<String, Object> course = StubServer.table("courses").get(0);
        assertEquals("共" + ((List<?>) course.get("chapters")).size() + "章", text(tab(player, 0), R.id.chapter_total));
        // Rows: chapter 1, lessons 101 and 102, chapter 2, lesson 103...; the playing lesson is marked.
        TextView current = (TextView) row(lessons, 2).findViewById(R.id.item_lesson_title);
        assertEquals("2：" + lesson(102).get("title"), current.getText().toString());
        // This colour marks the lesson the player was opened on.
        assertEquals(Color.parseColor("#6699cc"), current.getCurrentTextColor());
        assertEquals("25.0M", ((TextView) row(lessons, 2).findViewById(R.id.item_lesson_size)).getText().toString());
        // Row 4 is lesson 103. The tap starts another player with the same course id.
        tapLesson(player, 4);
        Intent other = next(player);
        assertEquals(103, other.getIntExtra("lessonId", 0));
        assertEquals(1, other.getIntExtra("courseId", 0));

        View details = tab(player, 1);
        waitFor(() -> texts(details).contains((String) course.get("target")));
        assertTrue(texts(details).contains((String) course.get("crowd")));
        assertTrue(texts(details).contains((String) StubServer.table("users").get(0).get("description")));

        RecyclerView asks = list(tab(player, 2), R.id.course_detail_fragment_view);
        waitFor(() -> count(asks) > 0);
        // The newest ask comes first, with its comments under it.
        Map<String, Object> newest = StubServer.table("asks").stream().filter(a -> a.get("course_id").equals(1L))
                .max(Comparator.comparing(a -> (Long) a.get("add_time"))).get();
        String comment = (String) ((List<Map<String, Object>>) newest.get("comments")).get(0).get("message");
        // The trailing "|" makes the match end where a shown text ends.
        assertTrue(texts(asks).contains(newest.get("content") + "|") && texts(asks).contains(comment));
        int firstPage = count(asks);
        asks.scrollBy(0, 10000);
        waitFor(() -> count(asks) > firstPage);
        // The next page comes below the rows scrolled to; the list does not jump to the top.
        waitFor(() -> asks.getChildCount() > 0 && asks.getChildAdapterPosition(asks.getChildAt(0)) > 0);
        asks.scrollBy(0, 10000);
        waitForToast(app.getString(R.string.have_no_more_data));
        // Pull to refresh shows page 1 again, not the last page asked for.
        ((SwipeRefreshLayout.OnRefreshListener) tabFragment(player, 2)).onRefresh();
        waitFor(() -> count(asks) == firstPage);
    }

    /** The system recreates the player: its restored tabs still show the course they were made for. */
    @Test
    public void recreatedTabsKeepTheirCourse() {
        onWifi();
        // setup() and then recreate() restore the tabs from saved state rather than building them
        // anew.
        NewPlayer player = Robolectric.buildActivity(NewPlayer.class, intent(NewPlayer.class).putExtra("courseId", 1))
                .setup().recreate().get();
        Map<String, Object> course = StubServer.table("courses").get(0);
        waitFor(() -> {
            String shown = "";
            // After recreation the restored fragments are read from the fragment manager, skipping
            // null entries and views not yet created.
            for (Fragment f : player.getSupportFragmentManager().getFragments()) {
                shown += f != null && f.getView() != null ? texts(f.getView()) : "";
            }
            // A final copy is needed for use inside the lambda below.
            String all = shown;
            // Course 1 has 2 chapters in the stub data.
            return all.contains((String) course.get("target")) && all.contains("共2章")
                    && StubServer.table("asks").stream().anyMatch(a -> a.get("course_id").equals(1L) && all.contains((String) a.get("content")));
        });
    }
}
