/*
 * Binds UserCacheActivity's views with ButterKnife. bind finds the course list RecyclerView, the
 * toolbar, the swipe-to-refresh layout and the empty-state group by id, requires each to exist,
 * and casts it to its field's type. unbind sets all four fields back to null, so none of them
 * should be used after unbinding.
 */
package com.velvero.video.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class UserCacheActivity$$ViewBinder<T extends UserCacheActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_cache_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.course_cache_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.course_cache_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.course_cache_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.user_cache_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.user_cache_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.main_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.main_layout_no_data, "field 'layoutNoData'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.layoutNoData = null;
  }
}
