/*
 * Lists feedback entries in a RecyclerView and appends a load-more footer once a full page is
 * present. The list passed in is the caller's own object, not a copy. Item count and view type
 * both rely on the same size test against pre_page. The loading flag, set by the caller, decides
 * both whether canLoadMore allows another fetch and which icon the footer shows. Binding passes
 * only the position to the holder, which reads its entry from the shared list.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.model.entity.Feedback;
import com.velvero.video.util.FormatUtils;

import java.util.List;

public class FeedbackAllAdapter extends RecyclerView.Adapter<FeedbackAllAdapter.ViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;
    private Context context;
    private LayoutInflater inflater;
    private List<Feedback> feedbackList;
    /**
     * Page-size threshold: with 10 or more entries the adapter assumes more may exist and adds the
     * footer row.
     */
    private int pre_page = 10;
    /**
     * True while the caller is fetching more. It blocks canLoadMore and switches the footer to its
     * loading icon, but the footer only shows the change after it is rebound.
     */
    private boolean loading = false;
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    /**
     * Lets the caller start a fetch only when at least one full page is shown and no fetch is
     * running; with 3 entries it stays false.
     */
    public boolean canLoadMore() {
        return feedbackList.size() >= pre_page && !loading;
    }

    public FeedbackAllAdapter(Context context, @NonNull List<Feedback> feedbackList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.feedbackList = feedbackList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_LOAD_MORE:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.activity_item_load_more, parent, false));
                break;
            default:
                holder = new NormalViewHolder(inflater.inflate(R.layout.activity_feedback_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer: 10 entries give 11 items, while 9 entries give 9.
        return feedbackList.size() >= pre_page ? feedbackList.size()+1 : feedbackList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last slot is the footer, and only when the footer exists. With 10 entries,
        // position 10 is TYPE_LOAD_MORE and positions 0 to 9 are TYPE_NORMAL.
        if (feedbackList.size() >= pre_page && position == getItemCount()-1)
            return TYPE_LOAD_MORE;
        else
            return TYPE_NORMAL;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base holder does nothing; each subclass overrides it to fill its views from the
         * adapter state.
         */
        protected void update(int position){

        }
    }
    public class NormalViewHolder extends ViewHolder {
        private Feedback feedback;
        protected @Bind(R.id.feedback_time)
        TextView feedbackTime;
        protected @Bind(R.id.feedback_message)
        TextView feedbackMessage;
        protected @Bind(R.id.feedback_reply)
        TextView feedbackReply;

        protected @Bind(R.id.admin_reply)
        TextView admin_reply;

        protected @Bind(R.id.feedback_reply_layout)
        LinearLayout feedbackReplyLayout;

        protected NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void update(int position) {
            feedback = feedbackList.get(position);
            feedbackTime.setText(FormatUtils.getRecentlyTimeFormatText(feedback.getAdd_time()));
            feedbackMessage.setText(feedback.getMessage());
            admin_reply.setText(R.string.admin_reply);

            // Only a has_reply value of exactly 1 shows the reply. Any other value hides the
            // block, and a recycled row keeps its old reply text set but unseen.
            if(feedback.getHas_reply() == 1){
                feedbackReply.setText(feedback.getReply());
                feedbackReplyLayout.setVisibility(View.VISIBLE);
            }else {
                feedbackReplyLayout.setVisibility(View.GONE);
            }
        }
    }
    public class LoadMoreViewHolder extends ViewHolder {
        protected @Bind(R.id.item_load_more_icon_loading)
        View iconLoading;
        protected @Bind(R.id.item_load_more_icon_finish)
        View iconFinish;
        protected LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        protected void update(int position) {
            iconLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            iconFinish.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

}
