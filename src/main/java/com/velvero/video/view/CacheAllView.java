/*
 * Shows a chapter-range picker for caching a course's chapters. init inflates the layout,
 * pre-fills the end field with the chapter count and shows free storage. A button click parses
 * both fields, validates and clamps them into 1..chapter count, and hands the range to the
 * listener. The AttributeSet constructor skips init, so only the three-argument constructor builds
 * a working view. setOnDownClickListener must be called before any click, since onClick calls the
 * listener without a null check.
 */
package com.velvero.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Course;
import com.velvero.video.util.FileUtils;

import java.util.List;

public class CacheAllView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private OnDownClickListener mListener;
    private EditText download_chapter_start, download_chapter_end;
    private TextView mobile_storage_free;
    private Button start_download_chapter;
    private List<Chapter> chapterList;
    private Course course;

    /**
     * Leaves every field null and inflates nothing; onClick would fail on the unset fields.
     */
    public CacheAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheAllView(Context context, List<Chapter> chapterList, Course course) {
        super(context);
        mContext = context;
        this.chapterList = chapterList;
        this.course = course;
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then added as this layout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.lesson_cache_window, null);
        download_chapter_start = (EditText) view.findViewById(R.id.download_chapter_start);
        download_chapter_end = (EditText) view.findViewById(R.id.download_chapter_end);
        mobile_storage_free = (TextView) view.findViewById(R.id.mobile_storage_free);
        start_download_chapter = (Button) view.findViewById(R.id.start_download_chapter);
        start_download_chapter.setOnClickListener(this);
        addView(view);
        // Defaulting the end to the chapter count means a full-range download only needs a start
        // value.
        download_chapter_end.setText(String.valueOf(chapterList.size()));
        mobile_storage_free.setText(FileUtils.getStorageFree());
    }

    @Override
    public void onClick(View v) {
        int start;
        int end;
        try {
            // An empty or non-numeric value in either field lands in the same toast and aborts.
            start = Integer.parseInt(download_chapter_start.getText().toString());
            end = Integer.parseInt(download_chapter_end.getText().toString());
        } catch (NumberFormatException e) {
            SW.getInstance().toast("输入的结束章节无效，请修改后重试！");
            return;
        }
        // Requires start <= end, end positive and start within the chapters; for 12 chapters,
        // 0..20 becomes 1..12.
        if (end >= start && end > 0 && start <= chapterList.size()) {
            // Clamping happens only after validation, so an end past the list is trimmed rather
            // than rejected.
            if (end > chapterList.size()) {
                end = chapterList.size();
            }
            // Lets a start of 0 or below still mean the first chapter, provided end is positive.
            if (start < 1) {
                start = 1;
            }
            // Chapter numbers passed on are 1-based and inclusive.
            mListener.onDownClick(start, end);
        } else {
            SW.getInstance().toast("输入的结束章节无效，请修改后重试！");
        }
    }

    public void setOnDownClickListener(OnDownClickListener listener) {
        mListener = listener;
    }

    public interface OnDownClickListener {
        public void onDownClick(int start, int end);
    }

}
