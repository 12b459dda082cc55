/*
 * Lists viewing-history entries in a RecyclerView, one row per entry with no footer. On bind, each
 * CacheViewHolder reads its History from the adapter's list by position, loads the icon with
 * Picasso and fills in the title, counts, relative time and a minutes:seconds duration. Tapping a
 * row starts the NewPlayer activity with the course, lesson and duration of the entry last bound
 * to it.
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
import com.velvero.video.model.entity.History;
import com.velvero.video.util.FormatUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<History> historyList;
    public HistoryAdapter(Context context, @NonNull List<History> histories) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        historyList = histories;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new CacheViewHolder(inflater.inflate(R.layout.course_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(View itemView) {
            super(itemView);
        }

        protected void update(int position){

        }
    }
    public class CacheViewHolder extends ViewHolder {
        /**
         * Set in update and read by the click handler, so a click acts on the entry last bound to
         * this holder.
         */
        private History history;
        protected @Bind(R.id.item_course_icon)
        ImageView course_icon;
        protected @Bind(R.id.item_course_title)
        TextView course_title;
        protected @Bind(R.id.item_chapter)
        TextView chapter;
        protected @Bind(R.id.add_time)
        TextView add_time;

        protected @Bind(R.id.lesson_sort)
        TextView lesson_sort;

        protected @Bind(R.id.lesson_duration)
        TextView lesson_duration;
        protected CacheViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @Override
        protected void update(int position) {

            history = historyList.get(position);
            // The placeholder shows until the icon loads, including while a recycled row waits for
            // its new image.
            Picasso.with(context).load(history.getIcon()).placeholder(R.drawable.image_default).into(course_icon);
            course_title.setText(history.getTitle());

            add_time.setText(FormatUtils.getRecentlyTimeFormatText(history.getAdd_time()));
            // Wrapped in String.valueOf so the count is shown as digits instead of being passed to
            // setText(int) as a resource id.
            chapter.setText(String.valueOf(history.getTotal_lesson()));
            lesson_sort.setText(history.getLesson_sort());
            // Duration is read as milliseconds and shown as minutes:seconds, so 125000 ms gives
            // "2:05".
            String duration = history.getDuration()/1000/60 + ":" + String.format("%02d", history.getDuration()/1000%60);
            lesson_duration.setText(duration);
        }
        @OnClick(R.id.main_item_btn_item)
        protected void onBtnItemClick() {
            Intent intent = new Intent(context, NewPlayer.class);
            intent.putExtra("courseId", history.getId());
            intent.putExtra("lessonId", history.getLesson_id());
            // The duration is cast to int for this extra, so the receiving activity has to read it
            // as an int value.
            intent.putExtra("duration", (int) history.getDuration());
            context.startActivity(intent);
        }
    }
}
