/*
 * Connects the question header row's views to the fields of QuestionAdapter.HeaderViewHolder and
 * later releases them. bind finds each of the eleven views by id inside source, casts it to its
 * field's type and stores it on target; unbind sets the same eleven fields back to null. The
 * holder's constructor reads webReplyContent right after ButterKnife.bind, so every field must be
 * set by then.
 */
package com.velvero.video.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class QuestionAdapter$HeaderViewHolder$$ViewBinder<T extends QuestionAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. If the id is missing from the inflated layout, ButterKnife throws
    // with the quoted field name in the message, so removing one of these ids from the layout
    // makes header creation fail.
    view = finder.findRequiredView(source, R.id.topic_item_header_tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.topic_item_header_tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.topic_item_header_tv_visit_count, "field 'tvVisitCount'");
    target.tvVisitCount = finder.castView(view, R.id.topic_item_header_tv_visit_count, "field 'tvVisitCount'");
    view = finder.findRequiredView(source, R.id.topic_item_header_img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.topic_item_header_img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.topic_item_header_tv_login_name, "field 'tvLoginName'");
    target.tvLoginName = finder.castView(view, R.id.topic_item_header_tv_login_name, "field 'tvLoginName'");
    view = finder.findRequiredView(source, R.id.topic_item_header_tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.topic_item_header_tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.topic_item_header_web_content, "field 'webReplyContent'");
    target.webReplyContent = finder.castView(view, R.id.topic_item_header_web_content, "field 'webReplyContent'");
    view = finder.findRequiredView(source, R.id.topic_item_header_icon_good, "field 'iconGood'");
    // iconGood is declared as a plain View, so the found view is stored without a cast.
    target.iconGood = view;
    view = finder.findRequiredView(source, R.id.topic_item_header_layout_no_reply, "field 'layoutNoReply'");
    target.layoutNoReply = finder.castView(view, R.id.topic_item_header_layout_no_reply, "field 'layoutNoReply'");
    // These three ids have no header prefix. The attachs id is cast to a LinearLayout here, while
    // the reply row binds the same id to a ListView.
    view = finder.findRequiredView(source, R.id.tag_items, "field 'tag_items'");
    target.tag_items = finder.castView(view, R.id.tag_items, "field 'tag_items'");
    view = finder.findRequiredView(source, R.id.topics, "field 'topics'");
    target.topics = finder.castView(view, R.id.topics, "field 'topics'");
    view = finder.findRequiredView(source, R.id.attachs, "field 'attachs'");
    target.attachs = finder.castView(view, R.id.attachs, "field 'attachs'");
  }

  /**
   * Only the holder's references are dropped; the views and any listeners the adapter set on them
   * are not touched.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvVisitCount = null;
    target.imgAvatar = null;
    target.tvLoginName = null;
    target.tvCreateTime = null;
    target.webReplyContent = null;
    target.iconGood = null;
    target.layoutNoReply = null;
    target.tag_items = null;
    target.topics = null;
    target.attachs = null;
  }
}
