/*
 * Binds the footer's loading and finished indicator views. They are stored as plain View with no
 * cast, and unbind sets both to null.
 */
package com.velvero.video.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class AskListAdapter$LoadMoreViewHolder$$ViewBinder<T extends AskListAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_load_more_icon_loading, "field 'iconLoading'");
    target.iconLoading = view;
    view = finder.findRequiredView(source, R.id.item_load_more_icon_finish, "field 'iconFinish'");
    target.iconFinish = view;
  }

  @Override public void unbind(T target) {
    target.iconLoading = null;
    target.iconFinish = null;
  }
}
