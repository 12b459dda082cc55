package com.velvero.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.velvero.video.data.DataManger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: starts the server stand-in before the app first reads its
 * API host, and waits for answers that Retrofit delivers through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Drops the DataManger singleton, so the next test starts as a new process of the app would:
     * without the data providers this test's screens left (their data would answer in place of
     * the net).
     */
    @After
    public void dropDataManger() throws ReflectiveOperationException {
        // Looked up by name; renaming the field makes every test fail here with
        // NoSuchFieldException.
        Field instance = DataManger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null receiver because the field is static.
        instance.set(null, null);
    }

    /**
     * Runs what the test left on the main looper: ButterKnife's click listener turns all clicks off
     * until a post on the main looper turns them on again, so a dropped post would mute later tests.
     */
    @After
    public void idleMainLooper() {
        // idle() runs only tasks already due, not ones posted with a delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier done) {
        // Wall-clock time, not the looper's clock: 30000 ms.
        long end = System.currentTimeMillis() + 30000;
        // Checked before the first idle, so a condition already true returns without running the
        // looper.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Answers arriving on other threads reach the screens only through tasks posted here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the request threads time to work; about 1500 rounds fit into the 30 s.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clicks the view and runs the main looper, where ButterKnife's click listeners post the
     * re-enabling of clicks (they take no second click, in any screen, until it has run).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts (screen's or any other's) and takes it. */
    public static Intent nextStarted(Activity screen) {
        // peek leaves the intent queued; get then removes it, so the next call waits for a later
        // start.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Waits until a toast with this text has shown. */
    public static void waitForToast(String text) {
        // Looks at the latest toast only; if the same text is already the latest, this returns at
        // once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A player paused and resumed keeps the screen on, and turned to landscape its player fills
     * the screen's short side.
     */
    public static void assertResumedKeepsScreenOnAndFillsLandscape(ActivityController<? extends Activity> c) {
        Activity player = c.get();
        // Pausing and resuming runs onResume again, which must set the flag afresh.
        c.pause().resume();
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        DisplayMetrics m = player.getResources().getDisplayMetrics();
        // Measured in portrait, before the rotation; in landscape this side is the height.
        int shortSide = Math.min(m.widthPixels, m.heightPixels);
        // "+land" only changes the qualifiers; configurationChange() delivers them to the screen.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(shortSide, player.findViewById(R.id.player_layout).getLayoutParams().height);
    }
}
