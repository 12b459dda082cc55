/*
 * Connects a downloaded-lesson row to its holder. The title view goes into lessonTitle, and taps
 * on the whole row and on the icon are forwarded through debounced listeners to onItemLessonClick
 * and onItemDeleteClick. Only the title is kept as a field, so unbind has only that one to clear.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class CourseDownloadAdapter$ViewHolder$$ViewBinder<T extends CourseDownloadAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_lesson_title, "field 'lessonTitle'");
    target.lessonTitle = finder.castView(view, R.id.item_lesson_title, "field 'lessonTitle'");
    // The row view is looked up only to attach its listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.item_course_lesson, "method 'onItemLessonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemLessonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.download_img, "method 'onItemDeleteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemDeleteClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lessonTitle = null;
  }
}
