/*
 * Connects CourseListActivity's toolbar, refresh layout, recycler view and no-data group to the
 * inflated layout by id. Each view is required, so a missing id makes ButterKnife throw, and each
 * is cast to its field's type. unbind then resets all four fields to null, so the activity keeps
 * no view references once unbound.
 */
package com.velvero.video.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class CourseListActivity$$ViewBinder<T extends com.velvero.video.activity.CourseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.category_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.main_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.main_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.main_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.main_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.main_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.main_layout_no_data, "field 'layoutNoData'");
  }

  /**
   * No listeners were attached in bind, so clearing the fields is all that is needed.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
  }
}
