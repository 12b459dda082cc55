/*
 * Connects a reply row's views to QuestionAdapter.ReplyViewHolder and routes its two buttons to
 * the holder's click methods. bind stores nine views on target, casting each to its field's type.
 * It also attaches debouncing click listeners to the upvote and @ buttons, which call
 * onBtnUpsClick and onBtnAtClick. unbind clears the same nine fields.
 */
package com.velvero.video.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class QuestionAdapter$ReplyViewHolder$$ViewBinder<T extends QuestionAdapter.ReplyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup throws if its id is absent from the row layout, and the quoted field or method
    // name goes into the message.
    view = finder.findRequiredView(source, R.id.topic_item_reply_img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.topic_item_reply_img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.topic_item_reply_tv_login_name, "field 'tvLoginName'");
    target.tvLoginName = finder.castView(view, R.id.topic_item_reply_tv_login_name, "field 'tvLoginName'");
    view = finder.findRequiredView(source, R.id.topic_item_reply_tv_index, "field 'tvIndex'");
    target.tvIndex = finder.castView(view, R.id.topic_item_reply_tv_index, "field 'tvIndex'");
    view = finder.findRequiredView(source, R.id.topic_item_reply_tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.topic_item_reply_tv_create_time, "field 'tvCreateTime'");
    // The description names both a field and a method because this view is stored and also gets a
    // click listener.
    view = finder.findRequiredView(source, R.id.topic_item_reply_btn_ups, "field 'btnUps' and method 'onBtnUpsClick'");
    target.btnUps = finder.castView(view, R.id.topic_item_reply_btn_ups, "field 'btnUps'");
    // The debouncing listener ignores further clicks until a re-enable it posts has run on the
    // main thread, so one tap cannot fire twice. target is final so the listener can call it
    // later.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnUpsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.topic_item_reply_web_content, "field 'webReplyContent'");
    target.webReplyContent = finder.castView(view, R.id.topic_item_reply_web_content, "field 'webReplyContent'");
    view = finder.findRequiredView(source, R.id.topic_item_reply_icon_deep_line, "field 'iconDeepLine'");
    target.iconDeepLine = view;
    view = finder.findRequiredView(source, R.id.topic_item_reply_icon_shadow_gap, "field 'iconShadowGap'");
    target.iconShadowGap = view;
    view = finder.findRequiredView(source, R.id.attachs, "field 'attachs'");
    target.attachs = finder.castView(view, R.id.attachs, "field 'attachs'");
    // The @ button is not kept in a field; only its listener is set, calling onBtnAtClick on the
    // holder given at bind time.
    view = finder.findRequiredView(source, R.id.topic_item_reply_btn_at, "method 'onBtnAtClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnAtClick();
        }
      });
  }

  /**
   * Only the nine fields are cleared; the click listeners stay on the views and still refer to
   * target.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.tvLoginName = null;
    target.tvIndex = null;
    target.tvCreateTime = null;
    target.btnUps = null;
    target.webReplyContent = null;
    target.iconDeepLine = null;
    target.iconShadowGap = null;
    target.attachs = null;
  }
}
