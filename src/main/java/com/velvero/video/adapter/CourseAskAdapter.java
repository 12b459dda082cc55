/*
 * Shows a list of questions as rows that expand to show their answers, using an expandable
 * recycler adapter. The base adapter asks this class to inflate a row for a question or an answer.
 * It then hands each question or answer to the matching holder's update, which fills the row's
 * text and loads the avatar with Picasso. The caller drives paging through setLoading and
 * canLoadMore, which both read the shared question list and loading flag.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.velvero.video.R;
import com.velvero.video.model.entity.Ask;
import com.velvero.video.model.entity.Comment;
import com.velvero.video.util.FormatUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CourseAskAdapter extends ExpandableRecyclerAdapter<CourseAskAdapter.CourseParentViewHolder, CourseAskAdapter.CourseChildViewHolder>
{
    private Context context;
    private LayoutInflater inflater;
    private List<Ask> askList;
    /**
     * Stays true between the caller's setLoading(true) and setLoading(false), and while true
     * canLoadMore returns false.
     */
    private boolean loading = false;
    /**
     * The threshold for canLoadMore: with 10, a list of 9 questions gives false and 10 gives true,
     * provided nothing is loading.
     */
    private int pre_page = 10;

    /**
     * The same list goes to the base adapter and to askList, so questions the caller adds to it
     * are counted by canLoadMore. The inflater exists only for a non-null context, and both create
     * methods need it.
     */
    public CourseAskAdapter(Context context, @NonNull List<Ask> mAskList)
    {
        super(mAskList);
        this.context = context;
        if (this.context != null)
            inflater = LayoutInflater.from(this.context);
        this.askList = mAskList;
    }

    public void setLoading(boolean loading)
    {
        this.loading = loading;
    }

    public boolean canLoadMore()
    {
        // 如果当前列表的项少于 10 个或者正在加载则不允许加载
        return this.askList.size() >= pre_page && !this.loading;
    }

    @Override
    public CourseParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup)
    {
        // attachToRoot is false because the recycler view attaches the row itself; the parent is
        // passed only for layout params.
        View askView = inflater.inflate(R.layout.activity_course_ask_item, parentViewGroup, false);
        return new CourseParentViewHolder(askView);
    }

    @Override
    public CourseChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup)
    {
        View commentView = inflater.inflate(R.layout.activity_course_ask_answer_item, childViewGroup, false);
        return new CourseChildViewHolder(commentView);
    }

    @Override
    public void onBindParentViewHolder(CourseParentViewHolder parentViewHolder, int position, ParentListItem parentListItem)
    {
        // The base adapter passes back the items from the list given to the constructor, so this
        // cast holds while that list has only Ask objects.
        Ask ask = (Ask) parentListItem;
        parentViewHolder.update(ask);
    }

    @Override
    public void onBindChildViewHolder(CourseChildViewHolder childViewHolder, int position, Object childListItem)
    {
        // Answers come from each question's child list, and this cast expects them to be Comment
        // objects.
        Comment comment = (Comment) childListItem;
        childViewHolder.update(comment);
    }

    /**
     * An inner class rather than a static one, so update can reach the adapter's context for
     * Picasso.
     */
    public class CourseParentViewHolder extends ParentViewHolder
    {
        private Ask ask;

        @Bind(R.id.course_ask_user_avatar)
        protected ImageView userAvatar;

        @Bind(R.id.course_ask_user_name)
        protected TextView userName;

        @Bind(R.id.course_ask_content)
        protected TextView content;

        @Bind(R.id.course_ask_time)
        protected TextView time;

        public CourseParentViewHolder(View itemView)
        {
            super(itemView);
            // Fills the @Bind fields through this holder's ViewBinder, so update must not run
            // before the constructor has finished.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setExpanded(boolean expanded)
        {
            super.setExpanded(expanded);
        }

        public void update(Ask ask)
        {
            this.ask = ask;

            // Every question needs user info, since it is read here without a check.
            userName.setText(ask.getUserinfo().getUser_name());
            content.setText(ask.getContent());
            time.setText(FormatUtils.getRecentlyTimeFormatText(ask.getAdd_time()));
            // Picasso shows the placeholder until the avatar loads and replaces any earlier
            // request on this reused ImageView.
            Picasso.with(context).load(ask.getUserinfo().getAvatar()).placeholder(R.drawable.ic_no_data).into(userAvatar);
        }
    }

    /**
     * An inner class for the same reason as the parent holder: update uses the adapter's context.
     */
    public class CourseChildViewHolder extends ChildViewHolder
    {
        private Comment comment;

        @Bind(R.id.course_ask_answer_user_avatar)
        protected ImageView userAvatar;

        @Bind(R.id.course_ask_answer_user_name)
        protected TextView userName;

        @Bind(R.id.course_ask_answer_time)
        protected TextView answerTime;

        @Bind(R.id.course_ask_answer_message)
        protected TextView message;

        public CourseChildViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void update(Comment comment)
        {
            this.comment = comment;

            // As with questions, each answer must carry user info for the name and avatar.
            userName.setText(comment.getUserinfo().getUser_name());
            answerTime.setText(FormatUtils.getRecentlyTimeFormatText(comment.getTime()));
            message.setText(comment.getMessage());
            Picasso.with(context).load(comment.getUserinfo().getAvatar()).placeholder(R.drawable.ic_no_data).into(userAvatar);
        }
    }
}
