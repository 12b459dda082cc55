/*
 * Binds the chapter header's title view into the parent holder's chapterTitle field on bind, and
 * sets that field back to null on unbind; findRequiredView makes a missing id fail at bind time.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class CourseDetailItemAdapter$CourseParentViewHolder$$ViewBinder<T extends CourseDetailItemAdapter.CourseParentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_chapter_title, "field 'chapterTitle'");
    target.chapterTitle = finder.castView(view, R.id.item_chapter_title, "field 'chapterTitle'");
  }

  @Override
  public void unbind(T target) {
    target.chapterTitle = null;
  }
}
