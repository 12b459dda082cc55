/*
 * Looks up the loading and finish indicator views of a load-more row and stores them on the
 * holder, then clears both references on unbind so the holder no longer points at the row's views.
 */
package com.velvero.video.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class SearchAdapter$LoadMoreViewHolder$$ViewBinder<T extends SearchAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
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
