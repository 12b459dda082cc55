/*
 * Builds the crash-report intent by hand, with the throwable serialized under key e, and starts
 * CrashLogActivity from it. It then checks two results: the screen text begins with the
 * exception's class and message, and a new row lands in StubServer's error_logs table holding the
 * name, the message and the full trace.
 */
package com.velvero.video.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.CrashLogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job G6: the crash report SW hands over (it ends the process right after, so the test starts
 * CrashLogActivity with the intent SW.uncaughtException builds).
 */
public class CrashLogTest extends AppTestCase {

    @Test
    public void crashIsShownAndSent() {
        Throwable crash = new IllegalStateException("播放器崩溃");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashLogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("e", crash);
        intent.putExtras(bundle);
        List<Map<String, Object>> logs = StubServer.table("error_logs");
        // The row count is taken before the screen starts, so the wait below reacts only to the
        // row this crash adds.
        int before = logs.size();

        Activity screen = Robolectric.buildActivity(CrashLogActivity.class, intent).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.crash_log_text)).getText().toString();
        assertTrue(shown.startsWith("java.lang.IllegalStateException: 播放器崩溃"));
        waitFor(() -> logs.size() > before);
        Map<String, Object> log = logs.get(logs.size() - 1);
        assertEquals("java.lang.IllegalStateException", log.get("error_name"));
        assertEquals("播放器崩溃", log.get("error_message"));
        // The trace was captured where the throwable was created, inside this test method, so the
        // method's name appears in the sent trace.
        assertTrue(((String) log.get("error_string")).contains("CrashLogTest.crashIsShownAndSent"));
    }
}
