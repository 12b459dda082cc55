/*
 * Binds the web screen's toolbar, title text and WebView to the activity's fields by id, failing
 * if any view is absent. unbind sets all three back to null.
 */
package com.velvero.video.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.webview_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webview_title, "field 'webTitle'");
    target.webTitle = finder.castView(view, R.id.webview_title, "field 'webTitle'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.webTitle = null;
    target.webView = null;
  }
}
