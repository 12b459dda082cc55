/*
 * A plain mutable holder for one saved lesson, with a getter and setter per field and no logic of
 * its own, so any checks on the values are left to whoever reads or writes the row.
 */
package com.velvero.video.model.entity;

/**
 * A row of the lesson table in CourseHelper: a lesson saved for download.
 */
public class LessonDb {
    private int id;
    private int course_id;
    private String title;
    /**
     * Kept as a String, the same type as Lesson's sort field, so the value carries over without
     * conversion.
     */
    private String lesson_sort;
    private String video_url;
    /**
     * 1 once the lesson's video is fully downloaded, else 0.
     */
    private int finish;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLesson_sort() {
        return lesson_sort;
    }

    public void setLesson_sort(String lesson_sort) {
        this.lesson_sort = lesson_sort;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }
}
