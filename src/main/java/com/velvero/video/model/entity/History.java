/*
 * Plain holder for one watch-history record. Its fields mirror the columns of the history table
 * created in CourseHelper one for one, with duration held as a long.
 */
package com.velvero.video.model.entity;

import org.joda.time.DateTime;

public class History {
    private int id;
    private String title;
    private long add_time;
    private int lesson_id;
    private int total_lesson;
    /**
     * Stored in an integer column, and SQLite integers are 64-bit, so the long round-trips intact.
     */
    private long duration;
    private String chapter_sort;
    private String lesson_sort;
    private String icon;
    private String lesson_title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unlike Answer and Order, add_time is passed to DateTime unscaled, so it must already be in
     * milliseconds. A value in seconds would land near the start of 1970.
     */
    public DateTime getAdd_time() {
        return new DateTime(add_time);
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public int getTotal_lesson() {
        return total_lesson;
    }

    public void setTotal_lesson(int total_lesson) {
        this.total_lesson = total_lesson;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    public String getChapter_sort() {
        return chapter_sort;
    }

    public void setChapter_sort(String chapter_sort) {
        this.chapter_sort = chapter_sort;
    }

    public String getLesson_sort() {
        return lesson_sort;
    }

    public void setLesson_sort(String lesson_sort) {
        this.lesson_sort = lesson_sort;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLesson_title() {
        return lesson_title;
    }

    public void setLesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }
}
