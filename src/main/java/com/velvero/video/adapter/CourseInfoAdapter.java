/*
 * Shows one course's details in a RecyclerView as a single row. The adapter keeps the Course
 * passed to the constructor and reports one item while it is non-null. It inflates the detail
 * layout for that item, and its ViewHolder copies the course text and the author's description and
 * avatar into the bound views.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.model.entity.Course;
import com.squareup.picasso.Picasso;

public class CourseInfoAdapter extends RecyclerView.Adapter<CourseInfoAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private Course course;

    public CourseInfoAdapter(Context context, @NonNull Course courseinfo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        course = courseinfo;
    }

    @Override
    public int getItemCount() {
        // The list holds at most one row: 1 when a course is held and 0 otherwise, so
        // onBindViewHolder only runs with position 0.
        return course != null ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.activity_course_detail_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(course);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected @Bind(R.id.course_description)
        TextView courseDescription;
        protected @Bind(R.id.course_target)
        TextView courseTarget;
        protected @Bind(R.id.course_crowd)
        TextView courseCrowd;
        protected @Bind(R.id.user_avatar)
        ImageView user_avatar;
        protected @Bind(R.id.user_description)
        TextView user_description;
        protected ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void update(Course course) {
            courseDescription.setText(course.getTitle());
            courseTarget.setText(course.getTarget());
            courseCrowd.setText(course.getCrowd());
            // Falls back to the signature only when the description is null; an empty description
            // string is still shown as it is.
            user_description.setText(course.getUserinfo().getDescription()!=null ? course.getUserinfo().getDescription() : course.getUserinfo().getSignature());
            // Picasso shows the placeholder drawable until the avatar loads, and it uses the
            // adapter's context captured at construction.
            Picasso.with(context).load(course.getUserinfo().getAvatar()).placeholder(R.drawable.ic_no_data).into(user_avatar);
        }
    }
}
