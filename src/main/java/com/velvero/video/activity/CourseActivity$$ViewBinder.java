/*
 * Connects CourseActivity's six view fields to its inflated layout and wires up two click
 * handlers. bind looks up each required id and casts it to the field type. The icon and the order
 * button each get a DebouncingOnClickListener, forwarding to onBtnCourseIconClick and
 * onBtnCourseOrderClick. The order button has no field and is looked up only so its listener can
 * be attached. unbind nulls the six fields but leaves both listeners on the views.
 */
package com.velvero.video.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class CourseActivity$$ViewBinder<T extends com.velvero.video.activity.CourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_detail_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.course_detail_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.course_detail_tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.course_detail_tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.course_detail_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.course_detail_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.course_detail_icon, "field 'courseIcon' and method 'onBtnCourseIconClick'");
    target.courseIcon = finder.castView(view, R.id.course_detail_icon, "field 'courseIcon'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the
    // player twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCourseIconClick();
      }
    });
    view = finder.findRequiredView(source, R.id.course_detail_price, "field 'coursePrice'");
    target.coursePrice = finder.castView(view, R.id.course_detail_price, "field 'coursePrice'");
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    // The message names only the method, because course_order is bound to no field.
    view = finder.findRequiredView(source, R.id.course_order, "method 'onBtnCourseOrderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCourseOrderClick();
      }
    });
  }

  /**
   * Only fields are reset; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.courseIcon = null;
    target.coursePrice = null;
    target.frameLayout = null;
  }
}
