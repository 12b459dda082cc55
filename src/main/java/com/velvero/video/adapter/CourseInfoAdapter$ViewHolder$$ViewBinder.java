/*
 * Wires the five views of a course-info row into a CourseInfoAdapter.ViewHolder and clears them
 * again. bind looks up each view by its id in the source, requires it to exist, casts it to the
 * field's type and stores it on the target. unbind sets the same five fields back to null.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class CourseInfoAdapter$ViewHolder$$ViewBinder<T extends CourseInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is missing, naming the
        // field in the message. A layout without any of these ids therefore fails at bind time
        // rather than later in update.
        view = finder.findRequiredView(source, R.id.course_description, "field 'courseDescription'");
        target.courseDescription = finder.castView(view, R.id.course_description, "field 'courseDescription'");
        view = finder.findRequiredView(source, R.id.course_target, "field 'courseTarget'");
        target.courseTarget = finder.castView(view, R.id.course_target, "field 'courseTarget'");
        view = finder.findRequiredView(source, R.id.course_crowd, "field 'courseCrowd'");
        target.courseCrowd = finder.castView(view, R.id.course_crowd, "field 'courseCrowd'");
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'");
        target.user_avatar = finder.castView(view, R.id.user_avatar, "field 'user_avatar'");
        view = finder.findRequiredView(source, R.id.user_description, "field 'user_description'");
        target.user_description = finder.castView(view, R.id.user_description, "field 'user_description'");
    }

    @Override
    public void unbind(T target) {
        // unbind must clear every field that bind sets, so each binding added above needs a
        // matching null here.
        target.courseDescription = null;
        target.courseTarget = null;
        target.courseCrowd = null;
        target.user_avatar = null;
        target.user_description = null;
    }
}
