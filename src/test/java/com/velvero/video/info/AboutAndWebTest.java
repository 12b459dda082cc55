/*
 * Drives the about screen and the in-app web screen through Robolectric, building each next
 * activity from the intent the previous one started. The first test opens the about screen from
 * the user tab and checks its version text. It then opens each of the three text pages in turn and
 * compares each body with the matching raw resource file read from disk. The second test opens a
 * web screen through ShipUtils and plays the WebView's callbacks by hand on its shadow. It then
 * checks that back steps through the page history before it finishes the screen.
 */
package com.velvero.video.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.AboutActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.activity.TextActivity;
import com.velvero.video.activity.WebActivity;
import com.velvero.video.util.ShipUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs G1-G2: the about page with its three texts, and a web page inside the app.
 */
public class AboutAndWebTest extends AppTestCase {

    @Test
    public void aboutOpensItsTexts() throws Exception {
        // The currectItem extra with value user picks the tab that holds the about entry; the key
        // is used exactly as it stands.
        Activity tab = Robolectric.buildActivity(TabMainActivity.class,
                new Intent().putExtra("currectItem", "user")).setup().get();
        click(tab.findViewById(R.id.user_detail_about));
        Activity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(tab)).setup().get();
        assertEquals("v1.2.0-build-20160314", text(about, R.id.about_tv_version));

        // The three arrays are parallel: index i pairs a button with its raw file name and its
        // expected title, so i = 1 pairs the agreement button with agreement.txt.
        int[] buttons = {R.id.about_btn_about, R.id.about_btn_agreement, R.id.about_btn_contact_us};
        String[] files = {"about", "agreement", "contact_us"}, titles = {"关于我们", "用户协议", "联系我们"};
        for (int i = 0; i < 3; i++) {
            click(about.findViewById(buttons[i]));
            Activity page = Robolectric.buildActivity(TextActivity.class, nextStarted(about)).setup().get();
            assertEquals(titles[i], text(page, R.id.text_title));
            // The path is relative to the working directory, so the test must run from the module
            // root where src/main/res/raw exists; the bytes are decoded as UTF-8 so the Chinese
            // text compares equal.
            assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/" + files[i] + ".txt")),
                    StandardCharsets.UTF_8), text(page, R.id.text_info));
        }
    }

    @Test
    public void webPage() {
        Activity from = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String url = StubServer.baseUrl() + "/m/", link = StubServer.baseUrl() + "/m/question/1";
        ShipUtils.openInWebView(from, url, "问答");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted(from)).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        ShadowWebView engine = shadowOf(view);
        assertEquals("问答", text(web, R.id.webview_title));
        assertEquals(url, engine.getLastLoadedUrl());

        // What the page's engine does: shows the page, reports it loaded with its own title; then
        // a link is tapped and its page shown.
        engine.pushEntryToHistory(url);
        // Progress 100 is the finished-loading case; the assert below checks that the latest
        // dialog has been dismissed by it.
        engine.getWebChromeClient().onProgressChanged(view, 100);
        engine.getWebChromeClient().onReceivedTitle(view, "全部问题");
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals("全部问题", text(web, R.id.webview_title));
        // A true result means the client loads the link into the same WebView itself, which the
        // next assert confirms through the last loaded URL.
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, engine.getLastLoadedUrl());
        // History is filled by hand for each shown page, so that the back presses below have an
        // earlier entry to return to.
        engine.pushEntryToHistory(link);

        // The first back returns to the list page and keeps the screen open; the second, with only
        // one entry left, finishes it.
        back(web);
        assertEquals(url, view.getUrl());
        assertFalse(web.isFinishing());
        back(web);
        assertTrue(web.isFinishing());
    }

    private static void back(Activity screen) {
        // Only a down event is sent, with no matching up event.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
