package com.velvero.video.model.entity;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One question asked on a course page, from the course ask list endpoint, with its replies under
 * the JSON key "comments"; the course ask list shows the replies as its children.
 */
public class Ask implements Serializable, ParentListItem {
    private String content;
    /**
     * Seconds since the epoch; getAdd_time multiplies by 1000.
     */
    private long add_time;
    private Userinfo userinfo;
    private List<Comment> comments;

    public String getContent() {
        return content;
    }

    public DateTime getAdd_time() {
        // add_time is a long, so multiplying by 1000 cannot overflow as an int would: 1500000000
        // seconds becomes 1500000000000 ms.
        return new DateTime(add_time * 1000);
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    @Override
    public List<?> getChildItemList() {
        // The replies list as parsed is handed out directly as the children.
        return comments;
    }

    /**
     * Asks open with their replies shown.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
