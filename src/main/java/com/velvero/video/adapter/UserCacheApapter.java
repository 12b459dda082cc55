/*
 * Lists downloaded courses in a RecyclerView, one row of a single type per entry in the supplied
 * list. Binding a row loads the icon, fills the title and lecturer, and asks a CacheUtils for the
 * stored lesson count. Tapping the row starts the local player with lesson 0. Tapping delete
 * removes the course's cache, shows a toast, drops the entry from the shared list and refreshes
 * the whole adapter.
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
import com.velvero.video.activity.NewLocalPlayer;
import com.velvero.video.app.SW;
import com.velvero.video.model.entity.CourseDb;
import com.velvero.video.util.CacheUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserCacheApapter extends RecyclerView.Adapter<UserCacheApapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so deleting a row also removes the entry from the caller's list.
     */
    private List<CourseDb> courseDbList;

    public UserCacheApapter(Context context, @NonNull List<CourseDb> courseDbList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courseDbList = courseDbList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CacheViewHolder(inflater.inflate(R.layout.download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
       return courseDbList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewHolder(View itemView) {
            super(itemView);
        }

        protected void update(int position) {
        }
    }

    public class CacheViewHolder extends ViewHolder {

        @Bind(R.id.item_course_icon)
        protected ImageView course_icon;

        @Bind(R.id.item_course_title)
        protected TextView course_title;

        @Bind(R.id.item_chapter)
        protected TextView chapter;

        @Bind(R.id.item_course_user)
        protected TextView course_user;

        private CourseDb courseDb;
        /**
         * Created in update, so it is only set after the holder has been bound at least once; the
         * delete handler relies on that.
         */
        private CacheUtils cache;

        protected CacheViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void update(int position) {
            courseDb = courseDbList.get(position);

            Picasso
                    .with(context)
                    .load(courseDb.getIcon())
                    .placeholder(R.drawable.image_default)
                    .into(course_icon);

            course_title.setText(courseDb.getTitle());
            cache = new CacheUtils(context);
            // The chapter field shows the lesson count looked up by course id, converted to text.
            chapter.setText(String.valueOf(cache.getLesson_count(courseDb.getId())));
            course_user.setText(courseDb.getLecturer());
        }

        @OnClick(R.id.main_item_btn_item)
        protected void onBtnItemClick() {
            // Uses the course captured at the last update call, so the launch matches the row as
            // currently bound.
            Intent intent = new Intent(context, NewLocalPlayer.class);
            intent.putExtra("courseId", courseDb.getId());
            intent.putExtra("lessonId", 0);
            context.startActivity(intent);
        }

        @OnClick(R.id.delete_item)
        protected void onBtnDeteleClick() {
            cache.deleteCourseCache(courseDb.getId());
            SW.getInstance().toast("成功删除了：" + courseDb.getTitle());
            // Removal is by object, so List.remove matches by equals. notifyDataSetChanged then
            // rebinds every row, since no single-item notification is sent.
            courseDbList.remove(courseDb);
            notifyDataSetChanged();
        }
    }
}
