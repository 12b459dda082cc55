/*
 * Connects HistoryActivity's four view fields to views in its layout by id, and clears them on
 * unbind. Each lookup requires the view to exist and casts it to the field's declared type. unbind
 * nulls the same fields, so the activity's views are no longer reachable through them.
 */
package com.velvero.video.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.history_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.history_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.history_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.history_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.history_refresh_layout, "field 'refreshLayout'");
    // The no-data view comes from the main_layout_no_data id, not from a history-specific one.
    view = finder.findRequiredView(source, R.id.main_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.main_layout_no_data, "field 'layoutNoData'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.layoutNoData = null;
  }
}
