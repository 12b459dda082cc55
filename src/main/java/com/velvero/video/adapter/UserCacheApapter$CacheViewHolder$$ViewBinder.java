/*
 * Binds a cached-course row. Four required views are found by id, cast and stored on the holder.
 * Two debounced click listeners route taps on the row button to the open handler and taps on the
 * delete view to the delete handler. unbind clears only the four view fields.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class UserCacheApapter$CacheViewHolder$$ViewBinder<T extends UserCacheApapter.CacheViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_course_icon, "field 'course_icon'");
    target.course_icon = finder.castView(view, R.id.item_course_icon, "field 'course_icon'");
    view = finder.findRequiredView(source, R.id.item_course_title, "field 'course_title'");
    target.course_title = finder.castView(view, R.id.item_course_title, "field 'course_title'");
    view = finder.findRequiredView(source, R.id.item_chapter, "field 'chapter'");
    target.chapter = finder.castView(view, R.id.item_chapter, "field 'chapter'");
    view = finder.findRequiredView(source, R.id.item_course_user, "field 'course_user'");
    target.course_user = finder.castView(view, R.id.item_course_user, "field 'course_user'");
    // This view is looked up only to attach a listener, so nothing is stored on the holder for it
    // and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.main_item_btn_item, "method 'onBtnItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onBtnItemClick();
      }
    });
    // The description names the handler exactly as spelled on the holder, so a missing view is
    // reported against that name.
    view = finder.findRequiredView(source, R.id.delete_item, "method 'onBtnDeteleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onBtnDeteleClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.course_icon = null;
    target.course_title = null;
    target.chapter = null;
    target.course_user = null;
  }
}
