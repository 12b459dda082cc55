/*
 * Binds LaunchActivity's single background image field to the launch_bg view of its layout,
 * failing if that view is missing, and nulls the field on unbind.
 */
package com.velvero.video.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launch_bg, "field 'launch_bg'");
    target.launch_bg = finder.castView(view, R.id.launch_bg, "field 'launch_bg'");
  }

  @Override
  public void unbind(T target) {
    target.launch_bg = null;
  }
}
