/*
 * Wires the feedback form row's message, contact and submit views into its ViewHolder and sends
 * submit clicks to onBtnSubmitClick. bind has to run before the holder touches any of these
 * fields. unbind nulls the three fields but leaves the click listener attached to the submit view.
 */
package com.velvero.video.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public
class FeedbackFieldFragment$FeedbackFieldAdapter$ViewHolder$$ViewBinder<T extends FeedbackFieldFragment.FeedbackFieldAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'message'");
    target.message = finder.castView(view, R.id.feedback_content, "field 'message'");
    view = finder.findRequiredView(source, R.id.feedback_contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.feedback_contact, "field 'contact'");
    // One lookup serves two purposes: it fills the submit field and receives the click listener.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submit' and method 'onBtnSubmitClick'");
    target.submit = finder.castView(view, R.id.submit_btn, "field 'submit'");
    // DebouncingOnClickListener ignores repeated clicks that arrive before it resets, so a quick
    // double tap sends one submit rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSubmitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.message = null;
    target.contact = null;
    target.submit = null;
  }
}
