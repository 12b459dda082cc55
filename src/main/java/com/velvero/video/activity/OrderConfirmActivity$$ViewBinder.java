/*
 * Binds the order-confirmation layout's views to OrderConfirmActivity's fields and sends
 * submit-button taps to its order handler. bind looks up each view by resource id and casts it to
 * the field's type. unbind clears the same fields so the activity no longer holds its views.
 */
package com.velvero.video.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

/**
 * The type parameter accepts OrderConfirmActivity or any subclass, so the same binder fills the
 * inherited fields of either.
 */
public class OrderConfirmActivity$$ViewBinder<T extends com.velvero.video.activity.OrderConfirmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if source lacks one of these ids, findRequiredView throws with the
   * quoted description, so a mismatched layout fails at bind time instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_confirm_toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.order_confirm_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.item_course_icon, "field 'icon'");
    target.icon = finder.<ImageView>castView(view, R.id.item_course_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.item_course_title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.item_course_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_course_duration, "field 'duration'");
    target.duration = finder.<TextView>castView(view, R.id.item_course_duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.item_course_user, "field 'userName'");
    target.userName = finder.<TextView>castView(view, R.id.item_course_user, "field 'userName'");
    view = finder.findRequiredView(source, R.id.vip_price_off, "field 'vipPriceOff'");
    target.vipPriceOff = finder.<Button>castView(view, R.id.vip_price_off, "field 'vipPriceOff'");
    view = finder.findRequiredView(source, R.id.old_price, "field 'oldPrice'");
    target.oldPrice = finder.<TextView>castView(view, R.id.old_price, "field 'oldPrice'");
    view = finder.findRequiredView(source, R.id.new_price, "field 'newPrice'");
    target.newPrice = finder.<TextView>castView(view, R.id.new_price, "field 'newPrice'");
    view = finder.findRequiredView(source, R.id.total_text, "field 'totalText'");
    target.totalText = finder.<TextView>castView(view, R.id.total_text, "field 'totalText'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = finder.<TextView>castView(view, R.id.total_price, "field 'totalPrice'");
    // The submit button is looked up only to attach a listener and is never stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.submit_button, "method 'onBtnOrderClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // its re-enable post has run, so a fast double tap calls onBtnOrderClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnOrderClick();
      }
    });
  }

  /**
   * Nulls exactly the ten fields assigned in bind; the button's listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.icon = null;
    target.title = null;
    target.duration = null;
    target.userName = null;
    target.vipPriceOff = null;
    target.oldPrice = null;
    target.newPrice = null;
    target.totalText = null;
    target.totalPrice = null;
  }
}
