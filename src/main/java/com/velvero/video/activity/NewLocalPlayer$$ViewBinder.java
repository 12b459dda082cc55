/*
 * Connects a NewLocalPlayer activity to its layout: bind finds each view by resource id in the
 * source, casts it to the target field's type and assigns it, and unbind clears the same eight
 * fields. The play button is the one view that also gets a click listener, which calls the
 * target's onPlayBtnClick. bind can only succeed once the layout holding all these ids is in
 * place.
 */
package com.velvero.video.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class NewLocalPlayer$$ViewBinder<T extends NewLocalPlayer> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description when the id is absent from
   * source, so binding stops at the first missing view.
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
    // The debouncing listener drops taps in quick succession, so a double tap does not run
    // onPlayBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.default_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.default_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.course_detail_fragment_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.course_detail_fragment_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.course_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.course_layout_no_data, "field 'layoutNoData'");
  }

  /**
   * Drops only the field references; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.player_layout = null;
    target.player = null;
    target.videoThumb = null;
    target.playBtn = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.layoutNoData = null;
  }
}
