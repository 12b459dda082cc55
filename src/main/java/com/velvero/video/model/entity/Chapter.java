package com.velvero.video.model.entity;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter of the lesson list endpoint, holding its lessons under the JSON key "lesson"; the
 * expandable lesson lists show the lessons as its children.
 */
public class Chapter implements Serializable, ParentListItem {
    private String title;
    /**
     * Kept as text, so a string comparison would put "10" before "2".
     */
    private String sort;
    /**
     * Local download flag for the whole chapter; 1 = downloading.
     */
    private int cache;
    private List<Lesson> lesson;

    public String getTitle() {
        return title;
    }

    public String getSort() {
        return sort;
    }

    public int getCache() {
        return cache;
    }

    public List<Lesson> getLesson() {
        return lesson;
    }

    @Override
    public List<?> getChildItemList() {
        // The same list getLesson returns, so a change through one shows in the other.
        return lesson;
    }

    /**
     * Chapters open with their lessons shown.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
