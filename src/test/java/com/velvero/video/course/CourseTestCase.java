/*
 * Shared helpers for the course and player tests built on AppTestCase: starting activities from
 * intents, taking the intent an activity launched, finding lists, rows, texts and course tabs,
 * putting the simulated device on Wi-Fi, and logging in through the real login form. Login state
 * is held in SW and cleared after each test, so a login made in one test does not carry into the
 * next. Expected lesson data is taken from the StubServer tables, so assertions match the served
 * content.
 */
package com.velvero.video.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.app.SW;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the course and player job tests: the network type, logging in through LoginActivity,
 * and reading what the screens show.
 */
public abstract class CourseTestCase extends AppTestCase {

    /**
     * The Robolectric application context, used to build intents, read strings and reach system
     * services.
     */
    protected final Context app = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        SW.logout();
    }

    /** Robolectric starts on mobile data; this puts the device on Wi-Fi. */
    protected void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network on the shadow ConnectivityManager with a connected Wi-Fi
        // network; tests that expect the mobile-data refusals must not call this first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs in with the login form, as a guest sent to LoginActivity does. */
    protected void logIn(String name, String password) {
        // A separate LoginActivity is built for each login, and the form's own submit handling
        // sets SW's login state.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login.findViewById(R.id.login_btn_login));
        // The login completes asynchronously, so SW.isLogin is polled rather than checked once.
        waitFor(SW::isLogin);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    /** The screen started last (null for none); older starts are dropped. */
    protected static Intent next(Activity activity) {
        // The first call returns the most recent start; the empty loop then pops until null so
        // that a later call cannot return one of the older intents.
        Intent latest = shadowOf(activity).getNextStartedActivity();
        for (Intent older = latest; older != null; older = shadowOf(activity).getNextStartedActivity()) {
        }
        return latest;
    }

    protected static String nextScreen(Activity activity) {
        // If nothing was started, next returns null and this throws, which fails the test.
        return next(activity).getComponent().getClassName();
    }

    protected static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    protected static RecyclerView list(Activity activity, int id) {
        // The search starts at the window's decor view, so views inside the drawer and the tab
        // fragments are found too.
        return list(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row; idling the main looper for 100 ms lets layout run
        // so that the view holder exists. If the position is still unbound, the lookup returns
        // null and this throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waitFor conditions can be polled before
        // the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Every text shown under root, joined with "|". */
    protected static String texts(View root) {
        // A text view adds its text and a separator, and a group adds its children depth first. A
        // view that is not visible drops its whole subtree: a visible layout holding a visible "A"
        // and a gone "B" gives "A|".
        String s = root instanceof TextView ? ((TextView) root).getText() + "|" : "";
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            s += texts(((ViewGroup) root).getChildAt(i));
        }
        return root.getVisibility() == View.VISIBLE ? s : "";
    }

    /** A course tab (0 目录, 1 详情, 2 问答) of NewPlayer or CourseActivity. */
    protected static Fragment tabFragment(Activity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.course_detail_view_pager);
        // The cast requires the pager's adapter to be a FragmentPagerAdapter.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    protected static View tab(Activity activity, int index) {
        return tabFragment(activity, index).getView();
    }

    /** Taps the toolbar's navigation (menu or back) button. */
    protected static void clickNavigation(Toolbar toolbar) {
        // Every ImageButton child is clicked, so the navigation button is found without knowing
        // its id or position.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
    }

    /** The live data's lesson with this id. */
    protected static Map<String, Object> lesson(long id) {
        // Flattens every course's chapters and each chapter's lesson list. The stub ids are longs,
        // so the parameter is long, and get throws if no lesson has the id.
        return StubServer.table("courses").stream().flatMap(c -> ((List<Map<String, Object>>) c.get("chapters")).stream())
                .flatMap(c -> ((List<Map<String, Object>>) c.get("lesson")).stream())
                .filter(l -> l.get("id").equals(id)).findFirst().get();
    }
}
