/*
 * Connects a UserDetailActivity to its inflated layout. bind looks up each required view by id,
 * stores the avatar, name and signature views in the activity's fields, and attaches click
 * listeners that forward to the activity's handler methods; unbind later clears only the stored
 * fields.
 */
package com.velvero.video.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, so a missing id is
    // reported with the member it was looked up for; the avatar view is both stored and made
    // clickable.
    view = finder.findRequiredView(source, R.id.user_detail_img_avatar, "field 'imgAvatar' and method 'onBtnAvatarClick'");
    target.imgAvatar = finder.castView(view, R.id.user_detail_img_avatar, "field 'imgAvatar'");
    // The debouncing listener drops clicks that follow too quickly after another, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAvatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_username, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_detail_username, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_detail_singnature, "field 'signature'");
    target.signature = finder.castView(view, R.id.user_detail_singnature, "field 'signature'");
    // The remaining views are only click targets, so they are found but never kept in a field.
    view = finder.findRequiredView(source, R.id.user_detail_setting, "method 'onBtnSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_more_info, "method 'onBtnMoreInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMoreInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_play, "method 'onBtnhistoryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnhistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_cache, "method 'onBtnCacheClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCacheClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_buy, "method 'onBtnBuyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBuyClick();
      }
    });
  }

  /**
   * Listeners attached in bind stay on their views; only the three stored references are released.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.userName = null;
    target.signature = null;
  }
}
