/*
 * Finds the toolbar, title and body text views of TextActivity by id and stores them in its
 * fields. findRequiredView requires each view to exist in the layout. unbind sets all three fields
 * back to null.
 */
package com.velvero.video.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class TextActivity$$ViewBinder<T extends TextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.text_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
    view = finder.findRequiredView(source, R.id.text_info, "field 'text_info'");
    target.text_info = finder.castView(view, R.id.text_info, "field 'text_info'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.text_title = null;
    target.text_info = null;
  }
}
