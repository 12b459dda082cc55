/*
 * Lists courses in a RecyclerView, with a load-more footer after a full page. The course list is
 * the caller's own object, and pre_page decides when the footer row is added. The loading flag,
 * set by the caller, gates canLoadMore and picks the footer's icon. NormalViewHolder fills a row
 * from the course at its position and opens NewPlayer for that course on tap.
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

import com.velvero.video.R;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.model.entity.Course;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;
    /**
     * Threshold for a full page: at 10 or more courses a footer row is added and more may be
     * requested.
     */
    private int pre_page = 10;
    private Context context;
    private LayoutInflater inflater;
    private List<Course> courseList;
    private boolean loading = false;
    public MainAdapter(Context context, @NonNull List<Course> courseList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.courseList = courseList;
    }
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    /**
     * True only with a full page on screen and no fetch running. Calling setLoading(true) before
     * fetching keeps repeated checks from starting a second load.
     */
    public boolean canLoadMore() {
        return courseList.size() >= pre_page && !loading;
    }
    @Override
    public int getItemCount() {
        // One extra slot for the footer: 12 courses give 13 items, while 8 give 8.
        return courseList.size() >= pre_page ? courseList.size() + 1 : courseList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same size test as getItemCount, so the footer is the last slot exactly when it
        // exists; the two tests must change together.
        if (courseList.size() >= pre_page && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_NORMAL;
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_LOAD_MORE:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.activity_item_load_more, parent, false));
                break;
            default:
                holder = new NormalViewHolder(inflater.inflate(R.layout.course_item, parent, false));
                break;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(View itemView) {
            super(itemView);
        }

        protected void update(int position) {

        }
    }
    public class NormalViewHolder extends ViewHolder {
        private Course course;
        protected @Bind(R.id.item_course_icon)
        ImageView course_icon;
        protected @Bind(R.id.item_course_title)
        TextView course_title;
        protected @Bind(R.id.item_chapter)
        TextView chapter;
        protected @Bind(R.id.item_course_user)
        TextView course_user;

        protected @Bind(R.id.item_course_learn_count)
        TextView learn_count;
        protected NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @Override
        protected void update(int position) {

            course = courseList.get(position);
            Picasso.with(context).load(course.getIcon()).placeholder(R.drawable.image_default).into(course_icon);
            course_title.setText(course.getTitle());

            DecimalFormat df = new DecimalFormat();
            // Groups the learner count with separators and no decimals, so 1234567 shows as
            // 1,234,567 in a locale that uses commas.
            df.applyPattern("###,###");
            chapter.setText(String.valueOf(course.getLesson_count()));
            // Needs a non-null userinfo on every course in the list.
            course_user.setText(course.getUserinfo().getUser_name());
            learn_count.setText(df.format(course.getLearn_count()));
        }
        @OnClick(R.id.main_item_btn_item)
        protected void onBtnItemClick() {
            Intent intent = new Intent(context, NewPlayer.class);
            // Only the course id is sent; no lesson id or duration extras are added here.
            intent.putExtra("courseId", course.getId());
            context.startActivity(intent);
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
            // The two icons are always in opposite states: the loading icon while loading, and the
            // finished icon otherwise.
            iconLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            iconFinish.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

}
