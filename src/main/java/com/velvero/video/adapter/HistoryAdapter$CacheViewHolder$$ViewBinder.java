/*
 * Connects the history row's views to HistoryAdapter.CacheViewHolder: course icon, title, lesson
 * count, time added, lesson sort and duration. Each view is found by id, required and cast to its
 * field's type. The row's clickable item view also gets a listener that calls onBtnItemClick on
 * the holder. unbind clears the six view fields.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class HistoryAdapter$CacheViewHolder$$ViewBinder<T extends HistoryAdapter.CacheViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_course_icon, "field 'course_icon'");
        target.course_icon = finder.castView(view, R.id.item_course_icon, "field 'course_icon'");
        view = finder.findRequiredView(source, R.id.item_course_title, "field 'course_title'");
        target.course_title = finder.castView(view, R.id.item_course_title, "field 'course_title'");
        view = finder.findRequiredView(source, R.id.item_chapter, "field 'chapter'");
        target.chapter = finder.castView(view, R.id.item_chapter, "field 'chapter'");
        view = finder.findRequiredView(source, R.id.add_time, "field 'add_time'");
        target.add_time = finder.castView(view, R.id.add_time, "field 'add_time'");
        view = finder.findRequiredView(source, R.id.lesson_sort, "field 'lesson_sort'");
        target.lesson_sort=finder.castView(view, R.id.lesson_sort, "field 'lesson_sort'");
        view = finder.findRequiredView(source, R.id.lesson_duration, "field 'lesson_duration'");
        target.lesson_duration=finder.castView(view, R.id.lesson_duration, "field 'lesson_duration'");

        view = finder.findRequiredView(source, R.id.main_item_btn_item, "method 'onBtnItemClick'");
        // DebouncingOnClickListener ignores a click that comes right after another, so a fast
        // double tap opens the player once. target is declared final because this anonymous
        // listener captures it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBtnItemClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.course_icon = null;
        target.course_title = null;
        target.chapter = null;
        target.add_time = null;
        target.lesson_sort = null;
        target.lesson_duration = null;
    }
}
