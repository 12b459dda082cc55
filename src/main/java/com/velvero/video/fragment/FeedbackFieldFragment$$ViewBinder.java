/*
 * Connects the feedback fragment's list, empty-state layout and refresh layout fields to views in
 * its inflated layout, and clears them again. bind uses findRequiredView for each id, which fails
 * if the view is absent, then casts it to the field's type. unbind nulls the same three fields so
 * the fragment no longer holds the views.
 */
package com.velvero.video.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velvero.video.R;

public
class FeedbackFieldFragment$$ViewBinder<T extends FeedbackFieldFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_fragment_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.feedback_fragment_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.feedback_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.feedback_layout_no_data, "field 'layoutNoData'");
    view = finder.findRequiredView(source, R.id.feedback_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.feedback_refresh_layout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.layoutNoData = null;
    target.refreshLayout = null;
  }
}
