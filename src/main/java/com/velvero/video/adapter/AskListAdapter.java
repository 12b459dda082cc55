/*
 * Lists questions in a RecyclerView and adds a footer row once the list holds at least a full
 * page. The caller owns questionList and changes it; getItemCount and getItemViewType read its
 * size every time, so the footer appears or disappears with the data. onCreateViewHolder picks a
 * holder by view type, and onBindViewHolder calls that holder's update. For a question row, update
 * fills in the text fields and starts loading the avatar. For the footer, update shows the loading
 * or finished icon according to the loading flag, which the caller sets with setLoading.
 * canLoadMore lets a new page be requested only when a full page is present and no load is
 * running.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velvero.video.R;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.QuestionActivity;
import com.velvero.video.model.entity.Question;
import com.velvero.video.util.FormatUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class AskListAdapter extends RecyclerView.Adapter<AskListAdapter.ViewHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;

    private LayoutInflater inflater;

    private List<Question> questionList;
    private Context context;
    /**
     * Page size; a list this long or longer gets the footer row.
     */
    private int pre_page = 10;
    /**
     * Set by the caller around each page request and read by the footer and by canLoadMore.
     */
    private boolean loading = false;

    public AskListAdapter(Context context, @NonNull List<Question> questionList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.questionList = questionList;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean canLoadMore() {
        // With 9 questions this is false; with 10 it is true unless a load is running.
        return questionList.size() >= pre_page && !loading;
    }

    @Override
    public int getItemCount() {
        // With 10 questions there are 11 rows, the last being the footer; with 9 there are 9 rows
        // and no footer.
        return questionList.size() >= pre_page ? (questionList.size() + 1) : questionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row, and only when the footer exists, is the load-more type.
        return (questionList.size() >= pre_page && position == getItemCount() - 1) ? TYPE_LOAD_MORE
                : TYPE_NORMAL;
    }

    @Override
    public AskListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder;
        // Any view type other than load-more gets a normal question row.
        switch (viewType) {
            case TYPE_LOAD_MORE: {
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.activity_item_load_more, parent, false));
                break;
            }
            case TYPE_NORMAL:
            default: {
                holder = new NormalViewHolder(inflater.inflate(R.layout.question_item, parent, false));
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Dispatches to the holder's own update, so each row type fills itself in.
        holder.update(position);
    }

    /**
     * 普通布局
     */
    public class NormalViewHolder extends AskListAdapter.ViewHolder {

        private Question question;
        @Bind(R.id.question_content) protected TextView question_content;
        @Bind(R.id.add_time) protected TextView add_time;
        @Bind(R.id.view_count) protected TextView view_count;
        @Bind(R.id.focus_count) protected TextView focus_count;
        @Bind(R.id.user_name) protected TextView user_name;
        @Bind(R.id.answer_count) protected TextView answer_count;
        @Bind(R.id.avatar) protected ImageView avatar;


        protected NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void update(int position) {
            // Kept in the holder so that the click handler opens the question this row shows.
            question = questionList.get(position);

            Picasso.with(context)
                    .load(question.getUserinfo().getAvatar())
                    .placeholder(R.drawable.ic_no_data)
                    .into(avatar);


            question_content.setText(question.getQuestion_content());
            DecimalFormat df = new DecimalFormat();
            // Groups digits in threes, e.g. 1234567 shows as 1,234,567 in locales that use a comma
            // separator.
            df.applyPattern("###,###");
            view_count.setText(df.format(question.getView_count()) + "浏览");
            focus_count.setText(String.valueOf(question.getFocus_count()) + "关注");

            user_name.setText(question.getUserinfo().getUser_name());
            answer_count.setText(String.valueOf(question.getAnswer_count()) + "人回答");

            add_time.setText(FormatUtils.getRecentlyTimeFormatText(question.getAdd_time()));
        }

        @OnClick(R.id.question_item)
        protected void onBtnQuestionClick() {
            Intent intent = new Intent(context, QuestionActivity.class);
            intent.putExtra("questionId",question.getQuestion_id());
            context.startActivity(intent);
        }

        /**
         * Shows a dialog with login and cancel buttons; only the login button has a callback,
         * which opens the login screen.
         */
        public void showNeedLoginDialog()
        {
            new MaterialDialog.Builder(context)
                    .content(R.string.need_login_tip)
                    .positiveText(R.string.login)
                    .negativeText(R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            context.startActivity(new Intent(context,LoginActivity.class));
                        }
                    })
                    .show();
        }

    }

    /**
     * 加载更多布局.
     */
    public class LoadMoreViewHolder extends AskListAdapter.ViewHolder {
        @Bind(R.id.item_load_more_icon_loading)
        protected View iconLoading;
        @Bind(R.id.item_load_more_icon_finish)
        protected View iconFinish;

        protected LoadMoreViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void update(int position) {
            // Exactly one of the two icons is visible, chosen by the loading flag at bind time.
            iconLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            iconFinish.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Base holder that all row types share, so that onBindViewHolder can call update on any of
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; each row type overrides it.
         */
        protected void update(int position) {

        }

    }
}
