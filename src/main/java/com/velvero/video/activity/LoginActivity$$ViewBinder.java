/*
 * Binds the login screen's layout to a LoginActivity: it finds the toolbar and both text fields in
 * the given source and assigns them to the activity's fields. It also wires the login, QQ and
 * WeChat buttons so that a click calls the matching handler on the activity. unbind releases only
 * the three field references; the click listeners stay attached to their views.
 */
package com.velvero.video.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class LoginActivity$$ViewBinder<T extends com.velvero.video.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout missing any of these six ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.login_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.login_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.login_email, "field 'loginEmail'");
    target.loginEmail = finder.castView(view, R.id.login_email, "field 'loginEmail'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = finder.castView(view, R.id.login_password, "field 'loginPassword'");
    view = finder.findRequiredView(source, R.id.login_btn_login, "method 'onBtnLoginClick'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap triggers the
    // login request once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBtnLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.qq_login, "method 'onBtnQQLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBtnQQLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "method 'onBtnWeChatLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBtnWeChatLoginClick();
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to these views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.loginEmail = null;
    target.loginPassword = null;
  }
}
