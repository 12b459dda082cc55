/*
 * Wires a lesson row's views into its holder and releases them again. bind looks up each required
 * view by id in the source and casts it into the matching holder field. It also attaches debounced
 * click listeners that forward taps on the download icon and on the whole lesson row to the
 * holder's handlers. unbind sets the same five fields back to null. bind has to run before the
 * holder's update or click handlers touch those fields.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class CourseDetailItemAdapter$CourseChildViewHolder$$ViewBinder<T extends CourseDetailItemAdapter.CourseChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_lesson_title, "field 'lessonTitle'");
    target.lessonTitle = finder.castView(view, R.id.item_lesson_title, "field 'lessonTitle'");
    view = finder.findRequiredView(source, R.id.item_lesson_size, "field 'lessonSize'");
    target.lessonSize = finder.castView(view, R.id.item_lesson_size, "field 'lessonSize'");
    view = finder.findRequiredView(source, R.id.item_download_persent, "field 'download_persent'");
    target.download_persent = finder.castView(view, R.id.item_download_persent, "field 'download_persent'");
    // One view is both the download_item field and the click target for onItemdownClick. Its
    // listener is attached before the view variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.download_img, "field 'download_item' and method 'onItemdownClick'");
    target.download_item = finder.castView(view, R.id.download_img, "field 'download_item'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemdownClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_course_lesson, "field 'lesson_item' and method 'onItemLessonClick'");
    target.lesson_item = finder.castView(view, R.id.item_course_lesson, "field 'lesson_item'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemLessonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lessonTitle = null;
    target.lessonSize = null;
    target.download_persent = null;
    target.download_item = null;
    target.lesson_item = null;
  }
}
