/*
 * Drives the category list, a category's course list and MainActivity's course list and navigation
 * drawer against the StubServer tables, checking paging, refresh, empty results and where each
 * drawer item leads. Expected row counts are computed from the stub tables, so they follow the
 * served data rather than fixed numbers. A first page holds ten items, and the paged lists show
 * one row more than their items, hence the recurring +1. The drawer helpers step the main looper
 * and the drawer's scroller together, so each click lands on a drawer that has finished sliding.
 */
package com.velvero.video.course;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.velvero.video.R;
import com.velvero.video.activity.AboutActivity;
import com.velvero.video.activity.CategorysActivity;
import com.velvero.video.activity.CourseListActivity;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.MainActivity;
import com.velvero.video.activity.SettingActivity;
import com.velvero.video.activity.UserCacheActivity;
import com.velvero.video.activity.UserDetailActivity;
import com.velvero.video.activity.WebActivity;
import com.velvero.video.app.SW;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Browsing courses: the categories, a category's courses, and the old home MainActivity. */
public class CourseListsTest extends CourseTestCase {

    @Test
    public void categoriesPageToTheEndAndARowListsItsCourses() {
        // The table is read up front so that later counts and names are compared with whatever the
        // stub server serves.
        List<Map<String, Object>> categories = StubServer.table("categories");
        CategorysActivity screen = start(CategorysActivity.class, intent(CategorysActivity.class));
        RecyclerView list = list(screen, R.id.main_recycler_view);
        // First page: ten categories plus the one extra row of a paged list.
        waitFor(() -> count(list) == 10 + 1);
        // Scrolling far past the last row is what triggers loading the next page.
        list.scrollBy(0, 5000);
        // Page 2 follows page 1 (not page 1 again), then the end says so.
        waitFor(() -> count(list) == categories.size() + 1);
        // Every category is already loaded, so this second overscroll must only produce the
        // no-more-data toast, and the count after it must not grow.
        list.scrollBy(0, 5000);
        waitForToast(screen.getString(R.string.have_no_more_data));
        assertEquals(categories.size() + 1, count(list));

        // Tapping the first category records an intent for CourseListActivity, and its
        // categoryName extra becomes the new screen's toolbar title followed by a fixed suffix.
        click(row(list, 0));
        Intent courses = next(screen);
        assertEquals(categories.get(0).get("name"), courses.getStringExtra("categoryName"));
        // Robolectric only records started activities, so the captured intent is launched by hand.
        CourseListActivity byCategory = start(CourseListActivity.class, courses);
        assertEquals(categories.get(0).get("name") + "的课程",
                ((Toolbar) byCategory.findViewById(R.id.category_toolbar)).getTitle().toString());
        RecyclerView courseList = list(byCategory, R.id.main_recycler_view);
        // The expected size of the first category, counted from the stub courses by category_id.
        long inCategory = StubServer.table("courses").stream()
                .filter(c -> c.get("category_id").equals(categories.get(0).get("id"))).count();
        waitFor(() -> count(courseList) == 10 + 1);
        courseList.scrollBy(0, 5000);
        // A single further page brings the list to the category's full total plus the extra row.
        waitFor(() -> count(courseList) == inCategory + 1);
        // Pull to refresh shows page 1 again, not the last page loaded.
        byCategory.onRefresh();
        waitFor(() -> count(courseList) == 10 + 1);

        // A category without courses shows the no-data view.
        click(row(list, categories.size() - 1));
        // The last category is the one expected to have no courses in the stub data.
        CourseListActivity empty = start(CourseListActivity.class, next(screen));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) empty.findViewById(R.id.main_refresh_layout);
        // The spinner is switched on by hand, so its switching off marks the end of the load;
        // asserting before that could see the list before the empty reply arrives.
        refresh.setRefreshing(true);
        empty.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // An empty result leaves the adapter with zero rows, not even the extra row.
        assertEquals(0, count(list(empty, R.id.main_recycler_view)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.main_layout_no_data).getVisibility());
    }

    @Test
    public void mainListsCoursesAndItsDrawerLeadsOn() {
        // The id is put as an int, while the stub rows hold longs, which is why the filter below
        // compares with 2L.
        Intent intent = intent(MainActivity.class).putExtra("categoryId", 2).putExtra("categoryName", "移动开发");
        MainActivity guest = start(MainActivity.class, intent);
        Toolbar toolbar = (Toolbar) guest.findViewById(R.id.main_toolbar);
        assertEquals("移动开发的课程", toolbar.getTitle().toString());
        RecyclerView list = list(guest, R.id.main_recycler_view);
        long inCategory = StubServer.table("courses").stream().filter(c -> c.get("category_id").equals(2L)).count();
        // The filtered list is compared without +1, so in this mode no extra row is expected.
        waitFor(() -> count(list) == inCategory);
        openDrawer(guest);
        // As a guest, the drawer shows the login prompt and hides logout.
        assertEquals(guest.getString(R.string.click_avatar_to_login), text(guest, R.id.main_nav_tv_login_name));
        assertEquals(View.GONE, guest.findViewById(R.id.main_nav_btn_logout).getVisibility());
        click(guest.findViewById(R.id.main_nav_layout_info));
        assertEquals(LoginActivity.class.getName(), nextScreen(guest));
        click(guest.findViewById(R.id.main_nav_btn_all));
        // settle lets the drawer finish closing after the tap before the list is checked.
        settle(guest);
        // "All courses" drops the filter: page 1 of every course, then the next page on scroll.
        waitFor(() -> count(list) == 10 + 1);
        list.scrollBy(0, 5000);
        waitFor(() -> count(list) == StubServer.table("courses").size() + 1);
        assertEquals(guest.getString(R.string.tab_all), toolbar.getTitle().toString());

        // A fresh MainActivity is started after logging in so that its drawer is built for the
        // logged-in user.
        logIn("张明", "zhang123");
        MainActivity main = start(MainActivity.class, intent);
        openDrawer(main);
        assertEquals("张明", text(main, R.id.main_nav_tv_login_name));
        // The two arrays are parallel: item i must open screen i.
        int[] items = {R.id.main_nav_btn_category, R.id.user_detail_cache, R.id.main_nav_btn_setting, R.id.main_nav_btn_about};
        Class<?>[] screens = {CategorysActivity.class, UserCacheActivity.class, SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened on each pass because every tap closes it.
            openDrawer(main);
            click(main.findViewById(items[i]));
            settle(main);
            assertEquals(screens[i].getName(), nextScreen(main));
        }
        click(main.findViewById(R.id.main_nav_btn_ask));
        Intent web = next(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The ask item opens WebActivity, with its url taken from the ask_url string resource.
        assertEquals(main.getString(R.string.ask_url), web.getStringExtra("url"));
        click(main.findViewById(R.id.main_nav_layout_info));
        Intent profile = next(main);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent must carry uid 1 for the user logged in above.
        assertEquals(1, profile.getIntExtra("uid", 0));
        click(main.findViewById(R.id.main_nav_btn_logout));
        // Logging out asks for confirmation, and the positive button of the most recent dialog
        // confirms it.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(SW.isLogin());
        assertEquals(main.getString(R.string.click_avatar_to_login), text(main, R.id.main_nav_tv_login_name));
    }

    /**
     * Opens the drawer through the toolbar's navigation button and waits for the slide to end.
     */
    private static void openDrawer(MainActivity main) {
        clickNavigation((Toolbar) main.findViewById(R.id.main_toolbar));
        settle(main);
    }

    /** Runs the drawer's slide frame by frame until it settles. */
    private static void settle(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        // Forty steps of 20 ms give 800 ms of simulated time; each step idles the looper, then
        // calls computeScroll so the drawer advances its animation.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
