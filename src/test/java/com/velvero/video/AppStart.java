package com.velvero.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvero.video.activity.LaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the server stand-in, the API host set to it, SW (created by
 * Robolectric from the manifest) and LaunchActivity, or with -Dlink=... the screen that the
 * manifest resolves the link's VIEW intent to. After 2 s (LaunchActivity's splash) it prints the
 * screen that follows and saves its screenshot to target/app-start.png.
 * Run: mvn -B test -Dtest=AppStart [-Dlink=velvero://open?type=course&id=1]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Runs before Robolectric creates SW, as the server and the setting are there before the app. */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
        // Set before any test method runs, so the app reads the stub's address the first time it
        // builds its API host.
        System.setProperty("velvero.api.host", StubServer.baseUrl() + "/api");
    }

    @Test
    public void start() throws Exception {
        // The device is on Wi-Fi (Robolectric's default network is mobile data).
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String link = System.getProperty("link");
        Intent launch;
        // An empty -Dlink counts as no link and starts LaunchActivity.
        if (link == null || link.isEmpty()) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        } else {
            // A link names no class: the manifest's intent-filters decide which screen takes it.
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            // If no intent-filter matches, the component is null and the class lookup below throws
            // a NullPointerException.
            launch.setComponent(launch.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        // setup() takes the screen through create, start, resume and being visible, as a real
        // launch would.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup();
        // Advances the looper's clock by 2 s, so tasks LaunchActivity posted with that delay run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Null if nothing was started in those 2 s; the next statement then throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        View decor = screen.getWindow().getDecorView();
        // The screen's requests are answered on their own threads, and Picasso hands its images
        // over in batches 200 ms apart: wait until the texts stop changing, let 300 ms pass, wait again.
        settle(decor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String shown = settle(decor);

        // Prints "(none)" only for a missing property; an empty one prints as empty.
        System.out.println("Link:     " + (link == null ? "(none)" : link));
        System.out.println("Activity: " + screen.getClass().getName());
        System.out.println("Title:    " + screen.getTitle());
        System.out.println("Texts:");
        System.out.print(shown);
        // The latest toast of the whole run, from either screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast:    " + ShadowToast.getTextOfLatestToast());
        }

        // Both sides must be above 0, which holds only once setup() has laid out the decor;
        // GraphicsMode NATIVE makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must already exist or the stream
        // fails to open.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }

    /** Runs the main looper until the texts on screen have not changed for 1.5 s; returns them. */
    private static String settle(View decor) {
        // One-element arrays, because the lambda below may only capture effectively final locals.
        final String[] shown = {""};
        // The quiet time counts from this call, so even an empty, unchanging screen takes over 1.5
        // s.
        final long[] since = {System.currentTimeMillis()};
        AppTestCase.waitFor(() -> {
            String texts = texts(decor, new StringBuilder()).toString();
            if (!texts.equals(shown[0])) {
                shown[0] = texts;
                since[0] = System.currentTimeMillis();
            }
            // A screen whose texts keep changing never gets here, and waitFor fails after 30 s.
            return System.currentTimeMillis() - since[0] > 1500;
        });
        return shown[0];
    }

    /** The texts of the TextViews on screen, one a line, in layout order. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // isShown() is false when this view or any ancestor is not visible, so the whole subtree
        // is skipped.
        if (!view.isShown()) {
            return out;
        }
        // Views laid out entirely off screen, such as pager pages not selected or rows scrolled
        // away, have no visible rect and are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        // Depth-first, parent before children, which gives layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
