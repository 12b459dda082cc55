/*
 * Binds OrderContinueActivity's toolbar, course title and price views from the payment layout, and
 * sends submit-button taps to onBtnOrderClick through a debounced listener. Each lookup is
 * required, so a missing id throws during bind. unbind clears the three stored fields, while the
 * button, which has no field, keeps its listener.
 */
package com.velvero.video.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class OrderContinueActivity$$ViewBinder<T extends com.velvero.video.activity.OrderContinueActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_continue_toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.order_continue_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.course_title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.course_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.course_price, "field 'price'");
    target.price = finder.<TextView>castView(view, R.id.course_price, "field 'price'");
    // This id matches the confirm screen's button, but each binder searches only its own
    // activity's layout.
    view = finder.findRequiredView(source, R.id.submit_button, "method 'onBtnOrderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnOrderClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
    target.price = null;
  }
}
