/*
 * Lists lessons stored offline as a flat list and highlights one current lesson. Each bind passes
 * a position to the holder, which reads the LessonDb there, sets the title and colour, and keeps
 * the position for its delete handler. A row tap opens NewLocalPlayer for that lesson and moves
 * the highlight. The delete icon removes the lesson's cache and its list entry, then rebinds all
 * rows.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.activity.NewLocalPlayer;
import com.velvero.video.model.entity.LessonDb;
import com.velvero.video.util.CacheUtils;

import java.util.List;

public class CourseDownloadAdapter extends RecyclerView.Adapter<CourseDownloadAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private List<LessonDb> lessonDbList;
    private int lessonId = 0;

    public CourseDownloadAdapter(Context context, @NonNull List<LessonDb> lessonList, int lessonId) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.lessonDbList = lessonList;
        this.lessonId = lessonId;
        // With no lesson id given (0), the first stored lesson is highlighted; an empty list keeps
        // 0.
        if(lessonId == 0 && lessonList.size()>0) this.lessonId = lessonList.get(0).getId();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.local_lesson_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.update(position);
    }


    @Override
    public int getItemCount() {
        return lessonDbList.size();
    }

    /**
     * Each position becomes its own view type, so the recycler only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.item_lesson_title)
        protected TextView lessonTitle;

        private LessonDb lessonDb;
        private int positionId;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void update(int position) {

            // Saved for onItemDeleteClick. After a deletion, notifyDataSetChanged rebinds every
            // row and refreshes these saved positions.
            this.positionId = position;
            this.lessonDb = lessonDbList.get(position);

            String title = lessonDb.getLesson_sort() + "："+ lessonDb.getTitle();
            lessonTitle.setText(title);

            if(lessonDb.getId() == lessonId){
                lessonTitle.setTextColor(Color.parseColor("#6699cc"));
            }else{
                lessonTitle.setTextColor(Color.parseColor("#212121"));
            }


        }

        @OnClick(R.id.item_course_lesson)
        protected void onItemLessonClick() {

                Intent intent = new Intent(CourseDownloadAdapter.this.context, NewLocalPlayer.class);
                intent.putExtra("lessonId", lessonDb.getId());
                intent.putExtra("courseId", lessonDb.getCourse_id());
                // Moves the highlight to this lesson; the rebind that follows recolours every
                // title.
                CourseDownloadAdapter.this.lessonId = lessonDb.getId();
                notifyDataSetChanged();
                CourseDownloadAdapter.this.context.startActivity(intent);
        }

        @OnClick(R.id.download_img)
        protected void onItemDeleteClick() {
            CacheUtils cache = new CacheUtils(CourseDownloadAdapter.this.context);
            cache.deleteLessonCache(lessonDb.getId());
            // An int argument selects List.remove(int), which drops the entry at positionId rather
            // than matching an object.
            lessonDbList.remove(positionId);
            notifyDataSetChanged();
        }


    }




}
