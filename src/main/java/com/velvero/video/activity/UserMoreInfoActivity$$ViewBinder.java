/*
 * Binds UserMoreInfoActivity's views with ButterKnife. bind finds the toolbar, the round avatar
 * image and nine profile text views by id. Each view is required to exist and is cast to its
 * field's type before it is stored. unbind sets every one of these fields back to null.
 */
package com.velvero.video.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMoreInfoActivity$$ViewBinder<T extends UserMoreInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar is looked up under course_cache_toolbar, the same id UserCacheActivity's toolbar
    // uses, so the profile layout must contain a view with that id.
    view = finder.findRequiredView(source, R.id.course_cache_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.course_cache_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    // The avatar must be a CircleImageView in the layout, or the cast fails when binding.
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    // The text fields from here on are bound one after another, in the same order they are
    // declared in the activity.
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'");
    view = finder.findRequiredView(source, R.id.introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.introduction, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.verified, "field 'verified'");
    target.verified = finder.castView(view, R.id.verified, "field 'verified'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.reg_time, "field 'regTime'");
    target.regTime = finder.castView(view, R.id.reg_time, "field 'regTime'");
  }

  /**
   * Clearing all eleven references lets the views be released once the activity no longer needs
   * them.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.avatar = null;
    target.userName = null;
    target.sex = null;
    target.email = null;
    target.city = null;
    target.signature = null;
    target.introduction = null;
    target.verified = null;
    target.mobile = null;
    target.regTime = null;
  }
}
