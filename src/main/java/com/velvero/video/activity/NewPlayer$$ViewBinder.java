/*
 * Connects NewPlayer's seven annotated view fields to the views with matching ids in a source, and
 * wires two click handlers. bind looks up each view, casts it to the field's type and stores it on
 * the target. The play button and the order button each get a debounced listener that calls the
 * target's onPlayBtnClick or onOrderClick. unbind clears the same fields again.
 */
package com.velvero.video.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

// Generated code from Butter Knife. Do not modify!
public class NewPlayer$$ViewBinder<T extends com.velvero.video.activity.NewPlayer> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails here. The quoted text names the field in that
   * error. The view variable is reused, so each listener is attached to the view found just before
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player_layout, "field 'player_layout'");
    target.player_layout = finder.castView(view, R.id.player_layout, "field 'player_layout'");
    view = finder.findRequiredView(source, R.id.video_player, "field 'player'");
    target.player = finder.castView(view, R.id.video_player, "field 'player'");
    view = finder.findRequiredView(source, R.id.videothumb, "field 'videoThumb'");
    target.videoThumb = finder.castView(view, R.id.videothumb, "field 'videoThumb'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onPlayBtnClick'");
    target.playBtn = finder.castView(view, R.id.play_btn, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.default_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.default_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.course_detail_price, "field 'coursePrice'");
    target.coursePrice = finder.castView(view, R.id.course_detail_price, "field 'coursePrice'");
    view = finder.findRequiredView(source, R.id.course_order, "field 'courseOrder' and method 'onOrderClick'");
    target.courseOrder = finder.castView(view, R.id.course_order, "field 'courseOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOrderClick();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.player_layout = null;
    target.player = null;
    target.videoThumb = null;
    target.playBtn = null;
    target.toolbar = null;
    target.coursePrice = null;
    target.courseOrder = null;
  }
}
