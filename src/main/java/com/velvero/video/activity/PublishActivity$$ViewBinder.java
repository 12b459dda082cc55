/*
 * Binds PublishActivity's toolbar and its two question text fields by id, casting detail to
 * EditText and content to MaterialEditText. Each lookup throws if its id is missing, and unbind
 * nulls the three fields. No click listeners are attached, since the activity handles sending
 * through its toolbar menu.
 */
package com.velvero.video.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.velvero.video.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publish_toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.publish_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.question_detail, "field 'detail'");
    target.detail = finder.<EditText>castView(view, R.id.question_detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.question_content, "field 'content'");
    target.content = finder.<MaterialEditText>castView(view, R.id.question_content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.detail = null;
    target.content = null;
  }
}
