/*
 * Connects a lesson row's views and click handlers to CacheChildViewHolder. bind stores the title,
 * duration and check box views in their fields. It also puts debounced click listeners on the
 * check box and on the row container, and both listeners call back into the holder. unbind clears
 * only the three fields; the listeners stay on the views.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class CourseCacheAdapter$CacheChildViewHolder$$ViewBinder<T extends CourseCacheAdapter.CacheChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_lesson_title, "field 'lessonTitle'");
    target.lessonTitle = (TextView) finder.castView(view, R.id.item_lesson_title, "field 'lessonTitle'");
    view = (View) finder.findRequiredView(source, R.id.item_lesson_duration, "field 'lessonDuration'");
    target.lessonDuration = (TextView) finder.castView(view, R.id.item_lesson_duration, "field 'lessonDuration'");
    // One view serves both a field and a click method, which is why the error text names both.
    view = (View) finder.findRequiredView(source, R.id.lesson_check, "field 'checkbox' and method 'onItemLessonCheckClick'");
    target.checkbox = (CheckBox) finder.castView(view, R.id.lesson_check, "field 'checkbox'");
    // DebouncingOnClickListener ignores taps that arrive before the previous click has been
    // handled, so rapid double taps call the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemLessonCheckClick();
      }
    });
    // The row container is looked up only to attach a listener, so no field holds it and unbind
    // has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.item_course_lesson, "method 'onItemLessonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemLessonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lessonTitle = null;
    target.lessonDuration = null;
    target.checkbox = null;
  }
}
