/*
 * Binds UserFragment's avatar, name, signature and logout views and attaches click handlers to
 * eight views, each calling the matching fragment method through a DebouncingOnClickListener.
 * Every lookup uses findRequiredView, so the layout must contain all eleven ids or binding fails.
 * unbind clears only the four fields; the click listeners stay on their views.
 */
package com.velvero.video.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public
class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_detail_img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.user_detail_img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.user_detail_username, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_detail_username, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_detail_singnature, "field 'signature'");
    target.signature = finder.castView(view, R.id.user_detail_singnature, "field 'signature'");
    // The logout view is both a field and a click target, so this one lookup sets the field and
    // then receives the listener.
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onBtnLogoutClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLogoutClick();
      }
    });
    // From here on, views are looked up only to receive a click. The local view variable is
    // reused, and no field keeps these views.
    view = finder.findRequiredView(source, R.id.user_detail_setting, "method 'onBtnSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_about, "method 'onBtnAboutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnAboutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_more_info, "method 'onBtnMoreInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnMoreInfoClick();
      }
    });
    // The user_detail_play id leads to the history handler, onBtnhistoryClick.
    view = finder.findRequiredView(source, R.id.user_detail_play, "method 'onBtnhistoryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnhistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_buy, "method 'onBtnBuyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnBuyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_feedback, "method 'onBtnFeedbackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnFeedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_update, "method 'onBtnCheckUpdateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnCheckUpdateClick();
      }
    });
  }

  /**
   * Only the four fields are nulled. The listeners set in bind still capture target until their
   * views are discarded.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.userName = null;
    target.signature = null;
    target.logout = null;
  }
}
