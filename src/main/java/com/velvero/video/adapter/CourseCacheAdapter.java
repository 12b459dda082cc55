/*
 * Shows chapters that expand to show their lessons, each lesson with a check box whose state comes
 * from the lesson's flags. The base adapter inflates rows through the create methods and hands
 * each Chapter or Lesson to the matching holder's update. Taps on the lesson row, or on the check
 * box, go through the bound click methods to checkItem, which reads the lesson stored by the last
 * update.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.velvero.video.R;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Lesson;

import java.util.List;

public class CourseCacheAdapter extends ExpandableRecyclerAdapter<CourseCacheAdapter.CacheParentViewHolder, CourseCacheAdapter.CacheChildViewHolder>
{
    private Context context;
    private LayoutInflater inflater;
    private List<Chapter> chapterList;

    public CourseCacheAdapter(Context context, @NonNull List<Chapter> mChapterList)
    {
        super(mChapterList);
        this.context = context;
        // Unlike the question adapter, this creates the inflater without a null check, so context
        // must be non-null.
        this.inflater = LayoutInflater.from(this.context);
        this.chapterList = mChapterList;
    }

    @Override
    public CacheParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup)
    {
        View chapterView = inflater.inflate(R.layout.activity_chapter_item, parentViewGroup, false);
        return new CacheParentViewHolder(chapterView);
    }

    @Override
    public CacheChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup)
    {
        View lessonView = inflater.inflate(R.layout.activity_course_cache_item, childViewGroup, false);
        return new CacheChildViewHolder(lessonView);
    }

    @Override
    public void onBindParentViewHolder(CacheParentViewHolder parentViewHolder, int position, ParentListItem parentListItem)
    {
        // The base adapter returns items from the chapter list given to the constructor, so they
        // must all be Chapter objects.
        Chapter chapter = (Chapter) parentListItem;
        parentViewHolder.update(chapter);
    }

    @Override
    public void onBindChildViewHolder(CacheChildViewHolder childViewHolder, int position, Object childListItem)
    {
        // Lessons are each chapter's children, and this cast expects Lesson objects there.
        Lesson lesson = (Lesson) childListItem;
        childViewHolder.update(lesson);
    }

    /**
     * Static, since it uses nothing from the adapter.
     */
    public static class CacheParentViewHolder extends ParentViewHolder
    {
        @Bind(R.id.item_chapter_title)
        protected TextView chapterTitle;

        public CacheParentViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setExpanded(boolean expanded)
        {
            super.setExpanded(expanded);
        }

        public void update(Chapter chapter)
        {
            chapterTitle.setText(chapter.getTitle());
        }
    }

    public class CacheChildViewHolder extends ChildViewHolder
    {
        /**
         * Set by update so the click methods act on the lesson this reused row is showing now.
         */
        private Lesson lesson;

        @Bind(R.id.item_lesson_title)
        protected TextView lessonTitle;

        @Bind(R.id.item_lesson_duration)
        protected TextView lessonDuration;

        @Bind(R.id.lesson_check)
        protected CheckBox checkbox;

        public CacheChildViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void update(Lesson lesson)
        {
            this.lesson = lesson;
            lessonTitle.setText(lesson.getTitle());
            lessonDuration.setText(lesson.getDuration());

            // The box is checked only when both flags are non-zero. For example, has_video 1 and
            // has_pay 1 gives checked, while has_video 1 and has_pay 0 gives unchecked.
            if (lesson.getHas_video() == 0 || lesson.getHas_pay() == 0) {
                checkbox.setChecked(false);
            } else {
                checkbox.setChecked(true);
            }
            // bind's setOnClickListener made the box clickable. This runs after bind and turns
            // that off, so the box no longer takes taps and its state follows only the flags.
            checkbox.setClickable(false);
        }

        /**
         * Tapping anywhere on the lesson row lands here, including taps on the now non-clickable
         * box.
         */
        @OnClick(R.id.item_course_lesson)
        protected void onItemLessonClick()
        {
            checkItem();
        }

        /**
         * Shares checkItem with the row click, so both paths behave the same.
         */
        @OnClick(R.id.lesson_check)
        protected void onItemLessonCheckClick()
        {
            checkItem();
        }

        public void checkItem() {
            // The condition is true for a lesson that has a video but has_pay 0; for example,
            // has_video 1 and has_pay 0 gives true.
            if (lesson.getHas_video() != 0 && lesson.getHas_pay() == 0) {

            }
        }
    }
}
