/*
 * Plain holder for one table row. It has only the default constructor, so callers fill it through
 * the setters.
 */
package com.velvero.video.model.entity;

/**
 * A row of the course table in CourseHelper: a course with downloaded lessons.
 */
public class CourseDb {
    private int id;
    private String title;
    private String icon;
    private String lecturer;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }
}
