/*
 * Connects the views of a MainActivity layout to the activity's fields and click handlers. bind
 * looks up each view by ID from source through the finder, casts it to the field's declared type
 * and assigns it. It then attaches click listeners that forward to the activity's handler methods.
 * unbind later clears the same fields. Every lookup is required, so a layout lacking any of these
 * IDs fails during bind.
 */
package com.velvero.video.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class MainActivity$$ViewBinder<T extends com.velvero.video.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method a view serves, and it is used in the error
   * reported when that ID is absent from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.main_drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.main_nav_img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.main_nav_img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.main_nav_tv_login_name, "field 'tvLoginName'");
    target.tvLoginName = finder.castView(view, R.id.main_nav_tv_login_name, "field 'tvLoginName'");
    view = finder.findRequiredView(source, R.id.main_nav_tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.main_nav_tv_score, "field 'tvScore'");
    // btnLogout is declared as a plain View, so no cast is needed. The one lookup both fills the
    // field and receives the logout click listener.
    view = finder.findRequiredView(source, R.id.main_nav_btn_logout, "field 'btnLogout' and method 'onBtnLogoutClick'");
    target.btnLogout = view;
    // DebouncingOnClickListener ignores further clicks until shortly after one has been handled,
    // so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnLogoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.main_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.main_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.main_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.main_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.main_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.main_layout_no_data, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.main_layout_no_data, "field 'layoutNoData'");
    // Three buttons share onNavigationMainItemClick. castParam casts the clicked view to
    // CheckedTextView, and if the view is some other type it reports the handler and parameter
    // position.
    view = finder.findRequiredView(source, R.id.main_nav_btn_all, "method 'onNavigationMainItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNavigationMainItemClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "onNavigationMainItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.main_nav_btn_category, "method 'onNavigationMainItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNavigationMainItemClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "onNavigationMainItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.main_nav_btn_ask, "method 'onNavigationMainItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNavigationMainItemClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "onNavigationMainItemClick", 0));
      }
    });
    // These three views go to onNavigationItemOtherClick, which receives the plain View and
    // branches on its ID.
    view = finder.findRequiredView(source, R.id.user_detail_cache, "method 'onNavigationItemOtherClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNavigationItemOtherClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_nav_btn_setting, "method 'onNavigationItemOtherClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNavigationItemOtherClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_nav_btn_about, "method 'onNavigationItemOtherClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNavigationItemOtherClick(p0);
      }
    });
    // onBtnInfoClick takes no arguments, so the clicked view is not forwarded.
    view = finder.findRequiredView(source, R.id.main_nav_layout_info, "method 'onBtnInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnInfoClick();
      }
    });
    // Only the all and category buttons are collected here. The ask button is wired to the same
    // handler above, but the activity's loop over this list never gives it a checked state. These
    // IDs are looked up again because the list is filled separately from the click bindings.
    target.navMainItemList = ButterKnife.Finder.listOf(
        finder.<CheckedTextView>findRequiredView(source, R.id.main_nav_btn_all, "field 'navMainItemList'"), 
        finder.<CheckedTextView>findRequiredView(source, R.id.main_nav_btn_category, "field 'navMainItemList'"));
  }

  /**
   * Drops the activity's references to the bound views. The click listeners set in bind stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.imgAvatar = null;
    target.tvLoginName = null;
    target.tvScore = null;
    target.btnLogout = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.navMainItemList = null;
  }
}
