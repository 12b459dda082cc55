/*
 * Checks the update offer and the launch cover against data served by StubServer. The tests edit
 * these maps in place and restore them in finally blocks, so later tests see the original values.
 * The first test binds a DownloadService instance and lets TabMainActivity's automatic check show
 * a MaterialDialog. It accepts the dialog, runs the download the app requested and checks that the
 * file was saved. It then serves version 1.2.0 and expects the manual check to answer that the app
 * is up to date. The second test fetches the cover, checks that LaunchActivity shows it, then
 * closes the cover's window and checks that the next launch shows another image.
 */
package com.velvero.video.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.LaunchActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.adapter.CheckUpdateAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs G3 and A1's launch cover: the update check (automatic and manual) and the cover checkLaunch
 * saves for the next start.
 */
public class UpdateTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        // The system's part: the update service, bound when the app asks for it.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Registering the binder from onBind makes a bind to DownloadService connect to this very
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent()));
        Robolectric.buildActivity(TabMainActivity.class).setup();
        // Advances the main looper's clock 2 s, so work the automatic check posted with a delay
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Map<String, Object> update = map(StubServer.data().get("update"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(update.get("title"), dialog.getTitleView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // Skips other services the activity started, such as WebService, until the start meant for
        // DownloadService is found.
        while (!start.getComponent().getClassName().equals(DownloadService.class.getName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // Robolectric records a service start without delivering it, so the intent is passed to
        // the service by hand.
        service.onStartCommand(start, 0, 1);
        // The service stops itself once the download ends, so polling for that waits out the
        // worker thread.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        String url = (String) update.get("download_url");
        // The saved name is the last path segment of download_url, e.g. a URL ending in /app.apk
        // gives app.apk.
        assertTrue(new File(SW.DEFAULT_SAVE_FILE_PATH, url.substring(url.lastIndexOf('/') + 1)).length() > 0);

        Object version = update.get("version");
        update.put("version", "1.2.0");
        // The finally block restores the served version even when an assertion fails, because
        // other tests read the same map.
        try {
            TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                    new Intent().putExtra("currectItem", "user")).setup().get();
            click(main.findViewById(R.id.user_detail_update));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitForToast("已是最新版本");
        } finally {
            update.put("version", version);
        }
    }

    @Test
    public void coverShowsOnTheNextStartInsideItsWindow() {
        Map<String, Object> launch = map(StubServer.data().get("launch"));
        File cover = new File(app.getCacheDir(), "launch.png");
        CheckUpdateAdapter check = new CheckUpdateAdapter(app, false);
        check.checkLaunch();
        waitFor(() -> check.getLaunch() != null);
        // The cached cover's width is the reference for telling the cover apart from the plain
        // background.
        int width = BitmapFactory.decodeFile(cover.getPath()).getWidth();
        ImageView shown = (ImageView) Robolectric.buildActivity(LaunchActivity.class).setup().get().findViewById(R.id.launch_bg);
        // Picasso hands decoded images to the screen in batches 200 ms apart.
        waitFor(() -> {
            // Each poll idles 250 ms, which steps past Picasso's 200 ms batch interval.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shown.getDrawable().getIntrinsicWidth() == width;
        });

        Object end = launch.get("end");
        // end is in epoch seconds; now minus 60 puts the window's close a minute in the past.
        launch.put("end", System.currentTimeMillis() / 1000 - 60);
        try {
            check.checkLaunch();
            // getLaunch is already set by the first check, so the wait also requires the refreshed
            // end to be in the past.
            waitFor(() -> check.getLaunch() != null && check.getLaunch().getEnd().isBeforeNow());
        } finally {
            launch.put("end", end);
        }
        ImageView plain = (ImageView) Robolectric.buildActivity(LaunchActivity.class).setup().get().findViewById(R.id.launch_bg);
        shadowOf(Looper.getMainLooper()).idle();
        // A width different from the cover's shows that the launch background is no longer the
        // cover.
        assertNotEquals(width, plain.getDrawable().getIntrinsicWidth());
    }

    /**
     * The cast returns the served map itself, so put calls change what StubServer answers.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }
}
