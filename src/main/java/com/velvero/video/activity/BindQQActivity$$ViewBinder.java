/*
 * Connects a BindQQActivity's toolbar and two text fields to its fields, and its login and
 * no-account buttons to onBtnLoginClick and onBtnNoAccountClick, when ButterKnife.bind runs from
 * the activity. Every id is required, so a layout lacking one fails the bind; unbind clears the
 * three field references.
 */
package com.velvero.video.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class BindQQActivity$$ViewBinder<T extends BindQQActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.default_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.default_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.login_email, "field 'loginEmail'");
    target.loginEmail = finder.castView(view, R.id.login_email, "field 'loginEmail'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = finder.castView(view, R.id.login_password, "field 'loginPassword'");
    // The login button gets a debouncing listener, so a quick double tap calls onBtnLoginClick
    // once.
    view = finder.findRequiredView(source, R.id.login_btn_login, "method 'onBtnLoginClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBtnLoginClick();
        }
      });
    // Same debouncing for the no-account button, which starts the auto-register request.
    view = finder.findRequiredView(source, R.id.no_velvero_account, "method 'onBtnNoAccountClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBtnNoAccountClick();
        }
      });
  }

  /**
   * Listeners on the two buttons are left in place; only the fields are released.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.loginEmail = null;
    target.loginPassword = null;
  }
}
