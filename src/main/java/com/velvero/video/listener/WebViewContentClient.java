package com.velvero.video.listener;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the WebView instead of handing it to a browser.
 */
public class WebViewContentClient extends WebViewClient {

    private final Context context;

    public WebViewContentClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps the page in this WebView, with no app chooser.
        view.loadUrl(url);
        return true;
    }
}
