/*
 * Connects a FeedbackAllFragment to its layout. It finds the list, the pull-to-refresh container
 * and the empty-state view by id and stores them in the fragment's fields; unbind sets the same
 * three fields back to null.
 */
package com.velvero.video.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class FeedbackAllFragment$$ViewBinder<T extends com.velvero.video.fragment.FeedbackAllFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout lacking one of these ids fails here, naming the field that
   * could not be filled.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_fragment_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.feedback_fragment_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.feedback_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.feedback_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.feedback_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.feedback_layout_no_data, "field 'layoutNoData'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.layoutNoData = null;
  }
}
