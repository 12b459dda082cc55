/*
 * Attaches MainAdapter's load-more footer views, the loading icon and the finished icon, to the
 * holder as plain Views without casting. Both ids are required, and unbind nulls both fields.
 */
package com.velvero.video.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class MainAdapter$LoadMoreViewHolder$$ViewBinder<T extends MainAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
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
