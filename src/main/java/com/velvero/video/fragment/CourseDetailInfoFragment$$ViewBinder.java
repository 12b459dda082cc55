/*
 * Connects CourseDetailInfoFragment's list, empty-state group and pull-to-refresh view to the
 * views of an inflated layout, using the same ids as the question list. bind finds each id through
 * the finder, which fails with the quoted field name if a view is missing, and casts it to the
 * field type. unbind nulls all three fields again, so no views stay referenced.
 */
package com.velvero.video.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class CourseDetailInfoFragment$$ViewBinder<T extends com.velvero.video.fragment.CourseDetailInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_detail_fragment_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.course_detail_fragment_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.course_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.course_layout_no_data, "field 'layoutNoData'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.layoutNoData = null;
    target.refreshLayout = null;
  }
}
