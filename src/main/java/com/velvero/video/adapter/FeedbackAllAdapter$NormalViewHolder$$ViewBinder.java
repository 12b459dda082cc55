/*
 * Connects the feedback row's views to FeedbackAllAdapter.NormalViewHolder: time, message, reply
 * text, the reply label and the layout that wraps the reply. Each view is looked up by id,
 * required to exist, cast to its field's declared type and stored; unbind clears all five.
 */
package com.velvero.video.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvero.video.R;

public class FeedbackAllAdapter$NormalViewHolder$$ViewBinder<T extends FeedbackAllAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.feedback_time, "field 'feedbackTime'");
        target.feedbackTime = finder.castView(view, R.id.feedback_time, "field 'feedbackTime'");
        view = finder.findRequiredView(source, R.id.feedback_message, "field 'feedbackMessage'");
        target.feedbackMessage = finder.castView(view, R.id.feedback_message, "field 'feedbackMessage'");
        view = finder.findRequiredView(source, R.id.feedback_reply, "field 'feedbackReply'");
        target.feedbackReply = finder.castView(view, R.id.feedback_reply, "field 'feedbackReply'");
        view = finder.findRequiredView(source, R.id.admin_reply, "field 'admin_reply'");
        target.admin_reply= finder.castView(view, R.id.admin_reply, "field 'admin_reply'");
        // The reply layout is bound as a LinearLayout so the holder can hide or show the whole
        // reply block in one call. A view of another type under this id makes the cast fail.
        view = finder.findRequiredView(source, R.id.feedback_reply_layout, "field 'feedbackReplyLayout'");
        target.feedbackReplyLayout = finder.castView(view, R.id.feedback_reply_layout, "field 'feedbackReplyLayout'");
    }

    @Override
    public void unbind(T target) {
        target.feedbackTime = null;
        target.feedbackMessage = null;
        target.feedbackReply = null;
        target.admin_reply = null;
        target.feedbackReplyLayout = null;
    }
}
