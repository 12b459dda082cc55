/*
 * Connects the course row's views to MainAdapter.NormalViewHolder: icon, title, lesson count,
 * author name and learner count. Each view is found by id, required and cast to its field's type.
 * The row's item view gets a click listener that calls onBtnItemClick on the holder. unbind clears
 * the five view fields and leaves the listener in place.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class MainAdapter$NormalViewHolder$$ViewBinder<T extends MainAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_course_icon, "field 'course_icon'");
        target.course_icon = finder.castView(view, R.id.item_course_icon, "field 'course_icon'");
        view = finder.findRequiredView(source, R.id.item_course_title, "field 'course_title'");
        target.course_title = finder.castView(view, R.id.item_course_title, "field 'course_title'");
        view = finder.findRequiredView(source, R.id.item_chapter, "field 'chapter'");
        target.chapter = finder.castView(view, R.id.item_chapter, "field 'chapter'");
        view = finder.findRequiredView(source, R.id.item_course_user, "field 'course_user'");
        target.course_user = finder.castView(view, R.id.item_course_user, "field 'course_user'");

        view = finder.findRequiredView(source, R.id.item_course_learn_count, "field 'learn_count'");
        target.learn_count=finder.castView(view, R.id.item_course_learn_count, "field 'learn_count'");

        view = finder.findRequiredView(source, R.id.main_item_btn_item, "method 'onBtnItemClick'");
        // Debouncing ignores a click that arrives right after another, so a double tap starts the
        // player only once. target is final because this anonymous listener captures it.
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
        target.course_user = null;
        target.learn_count = null;
    }
}
