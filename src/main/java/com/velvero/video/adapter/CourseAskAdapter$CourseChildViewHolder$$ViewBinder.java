/*
 * Connects the views of an answer row to the fields of CourseChildViewHolder. bind looks up four
 * views by resource id in the source and casts each to its widget type. unbind clears those fields
 * again, and the holder's update needs bind to have run first.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class CourseAskAdapter$CourseChildViewHolder$$ViewBinder<T extends CourseAskAdapter.CourseChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // names the field in that error. So a layout without any of these four ids fails here, at bind
    // time.
    view = (View) finder.findRequiredView(source, R.id.course_ask_answer_user_avatar, "field 'userAvatar'");
    target.userAvatar = (ImageView) finder.castView(view, R.id.course_ask_answer_user_avatar, "field 'userAvatar'");
    view = (View) finder.findRequiredView(source, R.id.course_ask_answer_user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.course_ask_answer_user_name, "field 'userName'");
    view = (View) finder.findRequiredView(source, R.id.course_ask_answer_time, "field 'answerTime'");
    target.answerTime = (TextView) finder.castView(view, R.id.course_ask_answer_time, "field 'answerTime'");
    view = (View) finder.findRequiredView(source, R.id.course_ask_answer_message, "field 'message'");
    target.message = (TextView) finder.castView(view, R.id.course_ask_answer_message, "field 'message'");
  }

  /**
   * Nulls all four fields so the holder drops its view references; an update after this would hit
   * null fields.
   */
  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.userName = null;
    target.answerTime = null;
    target.message = null;
  }
}
