/*
 * Attaches the two state indicators of FeedbackAllAdapter's load-more row, a loading icon and a
 * finished icon, to the holder as plain Views with no cast, and nulls both on unbind. A missing id
 * makes bind fail.
 */
package com.velvero.video.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class FeedbackAllAdapter$LoadMoreViewHolder$$ViewBinder<T extends FeedbackAllAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_load_more_icon_loading, "field 'iconLoading'");
        target.iconLoading = view;
        view = finder.findRequiredView(source, R.id.item_load_more_icon_finish, "field 'iconFinish'");
        target.iconFinish = view;
    }

    @Override
    public void unbind(T target) {
        target.iconLoading = null;
        target.iconFinish = null;
    }
}
