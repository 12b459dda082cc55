/*
 * Drives one TabMainActivity through its tabs, play button and Back handling in a single
 * Robolectric test. The activity is built with the "currectItem" extra, and later tabs are chosen
 * by sending new intents through the same controller, so one instance serves the whole test. Rows
 * are written straight into Database before the screen that reads them is shown or clicked. shown
 * idles the main looper before it reads the fragment in R.id.content, so fragment transactions
 * still queued have already run.
 */
package com.velvero.video.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.data.Database;
import com.velvero.video.fragment.AskFragment;
import com.velvero.video.fragment.CourseFragment;
import com.velvero.video.fragment.DownloadFragment;
import com.velvero.video.fragment.UserFragment;
import com.velvero.video.service.WebService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job A3 with C4's start: the four tabs picked by "currectItem", the play button and Back.
 */
public class TabMainTest extends AppTestCase {

    @Test
    public void tabsPlayButtonAndBack() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        // The course row is inserted before the activity is built, so the download tab has exactly
        // one entry to list.
        db.insertCourseDate(2, "CSS3 布局实战", null, "免费", 3, "", 1, "张明");
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class,
                new Intent().putExtra("currectItem", "download")).setup();
        TabMainActivity main = controller.get();
        // setup runs the activity through resume, and the first service it starts is WebService.
        assertEquals(WebService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(shown(main) instanceof DownloadFragment);
        RecyclerView downloads = (RecyclerView) main.findViewById(R.id.course_cache_view);
        // The list is filled asynchronously, so the test polls until one row is bound before
        // reading its title.
        waitFor(() -> downloads.getChildCount() == 1);
        assertEquals("CSS3 布局实战", ((TextView) downloads.getChildAt(0).findViewById(R.id.item_course_title)).getText());

        // newIntent hands the extra to the running activity instead of building a new one.
        controller.newIntent(new Intent().putExtra("currectItem", "ask"));
        assertTrue(shown(main) instanceof AskFragment);
        ViewPager pager = (ViewPager) main.findViewById(R.id.course_tab_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Page index 3 is the fourth and last page of the four counted above.
        assertEquals(main.getString(R.string.unresponsive), pager.getAdapter().getPageTitle(3));
        controller.newIntent(new Intent().putExtra("currectItem", "user"));
        assertTrue(shown(main) instanceof UserFragment);

        // No history row exists yet, so the play button only shows a toast.
        click(main.findViewById(R.id.tab_play));
        assertEquals(main.getString(R.string.no_play_history), ShadowToast.getTextOfLatestToast());
        // With this history row in place, the next click starts NewPlayer with courseId 3,
        // lessonId 302 and duration 65000, as the assertions below trace.
        db.insertHistoryDate(3, "JavaScript 高级程序设计", 302, 4, "1", "2", 65000, null, "闭包的应用");
        click(main.findViewById(R.id.tab_play));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(NewPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(302, play.getIntExtra("lessonId", 0));
        assertEquals(3, play.getIntExtra("courseId", 0));
        assertEquals(65000, play.getIntExtra("duration", 0));

        // The first Back from the user tab returns to the course tab. The second shows a toast and
        // leaves the activity running, and only the third finishes it.
        main.onBackPressed();
        assertTrue(shown(main) instanceof CourseFragment);
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static Fragment shown(TabMainActivity main) {
        // Queued fragment transactions run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
