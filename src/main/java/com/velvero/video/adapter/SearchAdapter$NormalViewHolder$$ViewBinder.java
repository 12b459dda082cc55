/*
 * Wires a search result row. Each of six required views is found by id, cast to the holder field's
 * declared type and assigned. A debounced click listener on the row container then forwards taps
 * to the holder's question handler. unbind nulls the six view fields but leaves the listener on
 * the view.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class SearchAdapter$NormalViewHolder$$ViewBinder<T extends SearchAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the inflated
    // layout, so the layout and the holder fields must stay in step.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.add_time, "field 'add_time'");
    target.add_time = finder.castView(view, R.id.add_time, "field 'add_time'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    view = finder.findRequiredView(source, R.id.answer_count, "field 'answer_count'");
    target.answer_count = finder.castView(view, R.id.answer_count, "field 'answer_count'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.question_item, "method 'onBtnQuestionClick'");
    // The debouncing listener filters repeated clicks that arrive in quick succession, so a fast
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onBtnQuestionClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.content = null;
    target.add_time = null;
    target.user_name = null;
    target.answer_count = null;
    target.avatar = null;
  }
}
