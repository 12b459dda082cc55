/*
 * Connects DownloadCourseActivity's view fields to the views of its inflated layout, and clears
 * them again. bind looks up each required id in the source, casts the view to the field's type and
 * assigns it. unbind sets the same five fields back to null, so bind must run before the fields
 * are used.
 */
package com.velvero.video.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class DownloadCourseActivity$$ViewBinder<T extends DownloadCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.course_detail_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.course_detail_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.course_detail_icon, "field 'courseIcon'");
    target.courseIcon = finder.castView(view, R.id.course_detail_icon, "field 'courseIcon'");
    view = finder.findRequiredView(source, R.id.course_detail_fragment_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.course_detail_fragment_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.course_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.course_layout_no_data, "field 'layoutNoData'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.courseIcon = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.layoutNoData = null;
  }
}
