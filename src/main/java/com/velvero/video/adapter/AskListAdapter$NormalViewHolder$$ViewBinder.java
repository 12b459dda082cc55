/*
 * Binds a question row's seven views by id, casting each to its field's type. It also attaches a
 * click handler to the row container, R.id.question_item, which is not kept in a field. The
 * handler is ButterKnife's DebouncingOnClickListener, which drops clicks that come right after one
 * already handled, and it forwards to onBtnQuestionClick on the holder. unbind sets the seven
 * fields back to null.
 */
package com.velvero.video.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class AskListAdapter$NormalViewHolder$$ViewBinder<T extends AskListAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_content, "field 'question_content'");
    target.question_content = finder.castView(view, R.id.question_content, "field 'question_content'");
    view = finder.findRequiredView(source, R.id.add_time, "field 'add_time'");
    target.add_time = finder.castView(view, R.id.add_time, "field 'add_time'");
    view = finder.findRequiredView(source, R.id.view_count, "field 'view_count'");
    target.view_count = finder.castView(view, R.id.view_count, "field 'view_count'");
    view = finder.findRequiredView(source, R.id.focus_count, "field 'focus_count'");
    target.focus_count = finder.castView(view, R.id.focus_count, "field 'focus_count'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    view = finder.findRequiredView(source, R.id.answer_count, "field 'answer_count'");
    target.answer_count = finder.castView(view, R.id.answer_count, "field 'answer_count'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // Looked up only to attach the click handler; the row container is not stored.
    view = finder.findRequiredView(source, R.id.question_item, "method 'onBtnQuestionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnQuestionClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click handler stays on the row view.
   */
  @Override public void unbind(T target) {
    target.question_content = null;
    target.add_time = null;
    target.view_count = null;
    target.focus_count = null;
    target.user_name = null;
    target.answer_count = null;
    target.avatar = null;
  }
}
