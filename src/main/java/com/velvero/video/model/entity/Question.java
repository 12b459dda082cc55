package com.velvero.video.model.entity;

import com.velvero.video.util.MarkdownUtils;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One question from the question list and question info endpoints; the field names match the
 * JSON keys. question_content is the title and question_detail the markdown body.
 */
public class Question implements Serializable {
    private int question_id;
    private String question_content;
    private String question_detail;
    private int answer_count;
    private int view_count;
    private int focus_count;
    /**
     * Above 0 when the question is recommended.
     */
    private int is_recommend;
    /**
     * Seconds since the epoch; getAdd_time multiplies by 1000.
     */
    private long add_time;
    private Userinfo userinfo;
    private List<Attach> attachs;
    private List<Topic> topics;

    /**
     * Cache for the filtered body, filled on the first call as in Answer.
     */
    private String filterContent = null;

    public int getQuestion_id() {
        return question_id;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public String getQuestion_detail() {
        return question_detail;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    /**
     * The only setter; the other fields stay as parsed.
     */
    public void setAnswer_count(int answer_count) {
        this.answer_count = answer_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getFocus_count() {
        return focus_count;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public DateTime getAdd_time() {
        return new DateTime(add_time * 1000);
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public List<Attach> getAttachs() {
        return attachs;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * Filters question_detail on the first call and returns the cached result after that.
     */
    public String makeSureAndGetFilterContent() {
        // The cache is never cleared, and question_detail has no setter, so the body can't go
        // stale. The field isn't transient, so a filled cache is serialized with the question.
        if (filterContent == null) {
            filterContent = MarkdownUtils.velveroFilter(getQuestion_detail());
        }
        return filterContent;
    }
}
