/*
 * Connects the chapter title view of a chapter row to CacheParentViewHolder's field by id. unbind
 * clears that field again.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class CourseCacheAdapter$CacheParentViewHolder$$ViewBinder<T extends CourseCacheAdapter.CacheParentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws an error naming 'chapterTitle' if the row layout lacks this id.
    view = (View) finder.findRequiredView(source, R.id.item_chapter_title, "field 'chapterTitle'");
    target.chapterTitle = (TextView) finder.castView(view, R.id.item_chapter_title, "field 'chapterTitle'");
  }

  @Override public void unbind(T target) {
    target.chapterTitle = null;
  }
}
