/*
 * Wires an AboutActivity's toolbar and version label into its fields and its three buttons to its
 * click handlers, when ButterKnife.bind runs from the activity; unbind later releases the two view
 * fields.
 */
package com.velvero.video.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind with a message naming the field if the id is missing, so the
    // layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.about_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.about_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.about_tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.about_tv_version, "field 'tvVersion'");
    // Button views are kept in no field; the debouncing listener drops a click that quickly
    // follows another, so one tap opens one page.
    view = finder.findRequiredView(source, R.id.about_btn_about, "method 'onBtnAboutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBtnAboutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.about_btn_agreement, "method 'onBtnAgreementrClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBtnAgreementrClick();
        }
      });
    view = finder.findRequiredView(source, R.id.about_btn_contact_us, "method 'onBtnContactUsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBtnContactUsClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvVersion = null;
  }
}
