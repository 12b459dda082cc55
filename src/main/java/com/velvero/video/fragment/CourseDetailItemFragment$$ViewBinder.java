/*
 * Wires a CourseDetailItemFragment to its inflated layout. bind finds six views by id, casts each
 * into the matching fragment field, and attaches a click handler to the download-all button.
 * unbind clears those same fields again. bind must run before the fragment touches any of these
 * fields, and after unbind they are null, so view code called later would fail.
 */
package com.velvero.video.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class CourseDetailItemFragment$$ViewBinder<T extends com.velvero.video.fragment.CourseDetailItemFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing one of these ids fails here with the quoted
   * field or method name in the message, instead of leaving a null field to fail later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_detail_fragment_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.course_detail_fragment_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.course_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.course_layout_no_data, "field 'layoutNoData'");
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = finder.castView(view, R.id.layout_root, "field 'layoutRoot'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.chapter_total, "field 'chapter_total'");
    target.chapter_total = finder.castView(view, R.id.chapter_total, "field 'chapter_total'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // The button gets no field; it only forwards clicks. The debouncing listener drops a click
    // that follows another too closely, so one tap reaches onBtnDownAllClick once.
    view = finder.findRequiredView(source, R.id.item_download_all, "method 'onBtnDownAllClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onBtnDownAllClick(
            p0
          );
        }
      }
    );
  }

  /**
   * Only the six view fields are reset; the click listener stays attached to the button view
   * itself.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.layoutNoData = null;
    target.layoutRoot = null;
    target.relativeLayout = null;
    target.chapter_total = null;
    target.refreshLayout = null;
  }
}
