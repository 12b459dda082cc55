/*
 * Connects a QuestionActivity to the views of its inflated layout. bind looks up each view by
 * resource id through the Finder, casts it to the type of the matching field and stores it on the
 * target. It also hooks the answer and send buttons to the activity's click handlers. unbind sets
 * the same nine fields back to null, so bind must run before the activity reads any of them.
 */
package com.velvero.video.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class QuestionActivity$$ViewBinder<T extends QuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.topic_layout_root, "field 'layoutRoot'");
    target.layoutRoot = finder.castView(view, R.id.topic_layout_root, "field 'layoutRoot'");
    view = finder.findRequiredView(source, R.id.question_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.question_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.topic_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.topic_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.topic_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.topic_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.topic_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.topic_layout_no_data, "field 'layoutNoData'");
    // One lookup serves both the answer_btn field and its click listener, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.answer_btn, "field 'answer_btn' and method 'onBtnAnswerClick'");
    target.answer_btn = finder.castView(view, R.id.answer_btn, "field 'answer_btn'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls onBtnAnswerClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnAnswerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_box, "field 'edit_box'");
    target.edit_box = finder.castView(view, R.id.edit_box, "field 'edit_box'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'send_btn' and method 'onBtnSendClick'");
    target.send_btn = finder.castView(view, R.id.send_btn, "field 'send_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.answer_content, "field 'answer_content'");
    target.answer_content = finder.castView(view, R.id.answer_content, "field 'answer_content'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.layoutRoot = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.answer_btn = null;
    target.edit_box = null;
    target.send_btn = null;
    target.answer_content = null;
  }
}
