package com.velvero.video.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.LaunchActivity;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.activity.OpenActivity;
import com.velvero.video.activity.QuestionActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.fragment.CourseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs A1-A2: the start through the splash to the course tab, and the links LaunchActivity and
 * OpenActivity route.
 */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartOpensTheServersCourses() {
        // The image loader is already initialised before any activity has been built.
        assertTrue(ImageLoader.getInstance().isInited());
        File css = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "velvero.css");
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // A successful delete also proves the file existed; the second launch below would recreate
        // it only if it copied the assets again.
        assertTrue(css.delete()); // the first start copied the bundled assets
        // Two seconds of main-looper time covers the splash delay before the tabs are started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(launch.isFinishing());
        Intent tabs = shadowOf(launch).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), tabs.getComponent().getClassName());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertFalse(css.exists()); // a later start copies nothing

        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.main_recycler_view);
        List<Map<String, Object>> courses = StubServer.table("courses");
        // More than one child means the first page has been bound.
        waitFor(() -> list.getChildCount() > 1);
        assertEquals(courses.get(0).get("title"), title(list, 0));
        assertEquals(courses.get(1).get("title"), title(list, 1));
        // Scrolled to its end, the list asks for the next page.
        list.scrollBy(0, 100000);
        // More than 11 items means a second page arrived, since page 1 is ten courses plus the
        // load-more footer, as the refresh check below confirms.
        waitFor(() -> list.getAdapter().getItemCount() > 11);
        list.scrollBy(0, 100000);
        // The second scroll brings the last course into view; findViewHolderForAdapterPosition
        // returns null for positions that are not laid out.
        assertEquals(courses.get(courses.size() - 1).get("title"), title(list, courses.size() - 1));

        click(list.findViewHolderForAdapterPosition(courses.size() - 1).itemView.findViewById(R.id.main_item_btn_item));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(NewPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(((Number) courses.get(courses.size() - 1).get("id")).intValue(), player.getIntExtra("courseId", 0));
        // Pulled down, it shows page 1 again: ten courses and the load-more footer.
        ((CourseFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void linksOpenTheirScreens() {
        // Each link is tried through both entries; only the question's from extra differs, which
        // is web from OpenActivity and absent from LaunchActivity.
        for (Class<? extends Activity> entry : List.of(LaunchActivity.class, OpenActivity.class)) {
            Intent course = open(entry, "type=course&id=3");
            assertEquals(NewPlayer.class.getName(), course.getComponent().getClassName());
            assertEquals(3, course.getIntExtra("courseId", 0));
            Intent lesson = open(entry, "type=lesson&id=302&id2=3");
            assertEquals(NewPlayer.class.getName(), lesson.getComponent().getClassName());
            assertEquals(302, lesson.getIntExtra("lessonId", 0));
            assertEquals(3, lesson.getIntExtra("courseId", 0));
            Intent question = open(entry, "type=question&id=5");
            assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
            assertEquals(5, question.getIntExtra("questionId", 0));
            assertEquals(entry == OpenActivity.class ? "web" : null, question.getStringExtra("from"));
            assertEquals(TabMainActivity.class.getName(), open(entry, "type=user&id=1").getComponent().getClassName());
            // A user link and a link without a type both open the tabs.
            assertEquals(TabMainActivity.class.getName(), open(entry, "id=1").getComponent().getClassName());
        }
        // An id that is no number opens the tabs too.
        assertEquals(TabMainActivity.class.getName(), open(LaunchActivity.class, "type=course&id=1a").getComponent().getClassName());
    }

    /**
     * Starts the screen with the link as the system hands it over; the screen it opens. OpenActivity
     * gets it as a browser's link, through the manifest's intent-filter.
     */
    private static Intent open(Class<? extends Activity> entry, String query) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("velvero://open?" + query));
        if (entry == OpenActivity.class) {
            view.addCategory(Intent.CATEGORY_BROWSABLE);
            // Confirms that the manifest's filter accepts a BROWSABLE view of this scheme; a null
            // result fails the assert before it is used.
            ComponentName resolved = view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            assertEquals(OpenActivity.class.getName(), resolved == null ? null : resolved.getClassName());
            view.setComponent(resolved);
        }
        Activity screen = Robolectric.buildActivity(entry, view).setup().get();
        // The same two seconds let any delayed hand-off run before the screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The second poll must come back empty, because each link starts exactly one screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        return next;
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // The position must be laid out; a null holder would throw here.
        return ((TextView) row.itemView.findViewById(R.id.item_course_title)).getText().toString();
    }
}
