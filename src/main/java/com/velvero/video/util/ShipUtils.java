package com.velvero.video.util;

import android.content.Context;
import android.content.Intent;

import com.velvero.video.activity.TextActivity;
import com.velvero.video.activity.WebActivity;

/**
 * Opens the screens that show a web page or a text document.
 */
public class ShipUtils {

    /**
     * Sets no FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity; Android refuses
     * this start from other contexts.
     */
    public static void openInWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * fileName "about", "agreement" or "contact_us" shows that bundled text; any other shows content.
     */
    public static void openInTextActivity(Context context, String fileName, String title, String content) {
        // All three extras are always set, null ones included; which of fileName and content is
        // shown is decided by TextActivity.
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
