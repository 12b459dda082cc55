/*
 * Connects AskFragment's three view fields to the views of an inflated layout, and clears them
 * again. bind looks up each id in source through the finder, which fails with the quoted field
 * name if a view is missing. It then casts the view to the field's type. unbind sets the same
 * three fields back to null, so the fragment no longer holds those views.
 */
package com.velvero.video.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class AskFragment$$ViewBinder<T extends com.velvero.video.fragment.AskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_tab_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.course_tab_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.course_tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.course_tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.course_detail_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.course_detail_toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
  }
}
