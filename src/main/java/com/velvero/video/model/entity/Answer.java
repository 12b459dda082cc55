/*
 * Holds one answer to a question, as decoded from the answer list and reply endpoints, with field
 * names matching the JSON keys Gson reads. It also lazily builds a filtered form of the answer
 * text through MarkdownUtils and caches it in the object.
 */
package com.velvero.video.model.entity;

import com.velvero.video.util.MarkdownUtils;

import java.util.List;

import org.joda.time.DateTime;

public class Answer {

    private int answer_id;
    private int uid;
    private String answer_content;
    private int agree_count;
    private int anonymous;
    private int question_id;
    private long add_time;
    private int comment_count;
    private int has_attach;
    private int agree_status;
    private Userinfo userinfo;
    private List<Attach> attachs;

    /**
     * add_time holds seconds since the epoch, and multiplying by 1000 gives the milliseconds
     * DateTime expects. For example, 1500000000 becomes 1500000000000.
     */
    public DateTime getAdd_time() {
        return new DateTime(add_time * 1000);
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }
    public int getAnonymous() {
        return anonymous;
    }
    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getHas_attach() {
        return has_attach;
    }

    public void setHas_attach(int has_attach) {
        this.has_attach = has_attach;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
    public int getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(int agree_count) {
        this.agree_count = agree_count;
    }
    public int getAgree_status() {
        return agree_status;
    }

    public void setAgree_status(int agree_status) {
        this.agree_status = agree_status;
    }

    /**
     * Cache for makeSureAndGetFilterContent; null means it has not been computed yet.
     */
    private String filterContent = null;
    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public List<Attach> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<Attach> attachs) {
        this.attachs = attachs;
    }
    /**
     * Runs the filter on the first call and returns the stored string after that.
     * setAnswer_content does not reset the cache, so text set later is not re-filtered. If the
     * filter itself returns null, the filter runs again on the next call.
     */
    public String makeSureAndGetFilterContent() {
        if (filterContent == null) {
            filterContent = MarkdownUtils.velveroFilter(getAnswer_content());
        }
        return filterContent;
    }
}
