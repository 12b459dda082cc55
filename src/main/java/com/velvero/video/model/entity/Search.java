package com.velvero.video.model.entity;

import org.joda.time.DateTime;

/**
 * One hit of the question search endpoint; search_id is the question's id.
 */
public class Search {
    /**
     * There is no separate question_id here; open the question with search_id.
     */
    private int search_id;
    private String avatar;
    private String name;
    private String content;
    private String username;
    private int answer_count;
    /**
     * Seconds since the epoch; getAdd_time multiplies by 1000.
     */
    private long add_time;

    public int getSearch_id() {
        return search_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public DateTime getAdd_time() {
        return new DateTime(add_time * 1000);
    }
}
