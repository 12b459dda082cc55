/*
 * Attaches an order row's eight required views to the holder fields by id, casting each to the
 * field's declared type. Debounced taps on the row container go to the holder's item handler.
 * Lookup fails at once, with the quoted field name, when a view is absent from the inflated
 * layout. unbind sets all eight view fields back to null, but the click listener stays on the
 * view.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class UserOrderAdapter$OrderViewHolder$$ViewBinder<T extends UserOrderAdapter.OrderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by castView, which checks the found view against the field's type
    // and reports the id and field name if they do not match.
    view = finder.findRequiredView(source, R.id.course_icon, "field 'course_icon'");
    target.course_icon = finder.castView(view, R.id.course_icon, "field 'course_icon'");
    view = finder.findRequiredView(source, R.id.old_price, "field 'old_price'");
    target.old_price = finder.castView(view, R.id.old_price, "field 'old_price'");
    view = finder.findRequiredView(source, R.id.new_price, "field 'new_price'");
    target.new_price = finder.castView(view, R.id.new_price, "field 'new_price'");
    view = finder.findRequiredView(source, R.id.breaks_info, "field 'breaks_info'");
    target.breaks_info = finder.castView(view, R.id.breaks_info, "field 'breaks_info'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'order_status'");
    target.order_status = finder.castView(view, R.id.order_status, "field 'order_status'");
    view = finder.findRequiredView(source, R.id.course_title, "field 'course_title'");
    target.course_title = finder.castView(view, R.id.course_title, "field 'course_title'");
    view = finder.findRequiredView(source, R.id.course_user_name, "field 'course_user_name'");
    target.course_user_name = finder.castView(view, R.id.course_user_name, "field 'course_user_name'");
    view = finder.findRequiredView(source, R.id.course_price, "field 'course_price'");
    target.course_price = finder.castView(view, R.id.course_price, "field 'course_price'");
    // Debounced so that repeated taps arriving together fire the handler once instead of opening
    // duplicate screens.
    view = finder.findRequiredView(source, R.id.user_order_item, "method 'onBtnItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onBtnItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.course_icon = null;
    target.old_price = null;
    target.new_price = null;
    target.breaks_info = null;
    target.order_status = null;
    target.course_title = null;
    target.course_user_name = null;
    target.course_price = null;
  }
}
