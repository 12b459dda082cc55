/*
 * Connects the views of a question row to the fields of CourseParentViewHolder. bind finds four
 * views by id in the source and casts each to the field's type. unbind drops them again, and
 * update reads these fields, so it works only between the two calls.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class CourseAskAdapter$CourseParentViewHolder$$ViewBinder<T extends CourseAskAdapter.CourseParentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without this id makes findRequiredView throw an error that names 'userAvatar', and
    // the same holds for the three lookups after it.
    view = (View) finder.findRequiredView(source, R.id.course_ask_user_avatar, "field 'userAvatar'");
    target.userAvatar = (ImageView) finder.castView(view, R.id.course_ask_user_avatar, "field 'userAvatar'");
    view = (View) finder.findRequiredView(source, R.id.course_ask_user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.course_ask_user_name, "field 'userName'");
    view = (View) finder.findRequiredView(source, R.id.course_ask_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.course_ask_content, "field 'content'");
    view = (View) finder.findRequiredView(source, R.id.course_ask_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.course_ask_time, "field 'time'");
  }

  /**
   * Clears the same four fields that bind filled, so the holder keeps no reference to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.userName = null;
    target.content = null;
    target.time = null;
  }
}
