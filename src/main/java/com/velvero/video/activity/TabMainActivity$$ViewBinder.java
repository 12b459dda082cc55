/*
 * Binds TabMainActivity's views with ButterKnife. bind finds the main_tab radio group and stores
 * it in the activity's field, then puts a debounced click listener on tab_play that calls
 * onTabPlayClick. unbind clears the stored field.
 */
package com.velvero.video.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class TabMainActivity$$ViewBinder<T extends TabMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_tab, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.main_tab, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.tab_play, "method 'onTabPlayClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTabPlayClick();
        }
      });
  }

  /**
   * Only radioGroup is cleared; the click listener set on tab_play stays on that view.
   */
  @Override public void unbind(T target) {
    target.radioGroup = null;
  }
}
