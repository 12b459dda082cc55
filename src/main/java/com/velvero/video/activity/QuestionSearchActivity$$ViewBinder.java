/*
 * Connects a QuestionSearchActivity to the views of its layout. bind finds each view by resource
 * id, casts it into the matching field and attaches debounced click listeners to the search, clear
 * and ask buttons. unbind nulls the eight fields it filled. bind must run before the activity uses
 * any of these fields.
 */
package com.velvero.video.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class QuestionSearchActivity$$ViewBinder<T extends QuestionSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.question_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.topic_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.topic_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.topic_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.topic_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.topic_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.topic_layout_no_data, "field 'layoutNoData'");
    view = finder.findRequiredView(source, R.id.search_key, "field 'search_key'");
    target.search_key = finder.castView(view, R.id.search_key, "field 'search_key'");
    // One lookup both fills search_btn and carries its click listener, so the failure text names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.search_btn, "field 'search_btn' and method 'onBtnSearchClick'");
    target.search_btn = finder.castView(view, R.id.search_btn, "field 'search_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSearchClick();
      }
    });
    // The clear icon is an ImageView, but it takes clicks the same way as a button.
    view = finder.findRequiredView(source, R.id.clear_input, "field 'clear_input' and method 'onClearInputClick'");
    target.clear_input = finder.castView(view, R.id.clear_input, "field 'clear_input'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearInputClick();
      }
    });
    // The view with id answer_layout is stored in the field publish_layout.
    view = finder.findRequiredView(source, R.id.answer_layout, "field 'publish_layout'");
    target.publish_layout = finder.castView(view, R.id.answer_layout, "field 'publish_layout'");
    // ask_btn is bound only for its click and has no field, which is why unbind never touches it.
    view = finder.findRequiredView(source, R.id.ask_btn, "method 'onBtnPublishClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnPublishClick();
      }
    });
  }

  /**
   * Only references are cleared; the listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.search_key = null;
    target.search_btn = null;
    target.clear_input = null;
    target.publish_layout = null;
  }
}
