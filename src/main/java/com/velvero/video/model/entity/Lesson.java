package com.velvero.video.model.entity;

import java.io.Serializable;

/**
 * One lesson of a course, from the lesson list (inside a Chapter) or the lesson info endpoint;
 * the field names match the JSON keys. cache and percent are local download state kept for the
 * lesson list and are not sent by the server.
 */
public class Lesson implements Serializable {
    private int id;
    private int course_id;
    private String title;
    private String sort;
    private int price;
    /**
     * Length in seconds.
     */
    private int duration;
    /**
     * Size in KB.
     */
    private int filesize;
    private int has_video;
    private int has_pay;
    /**
     * The video URL: an .mp4 file or an HLS playlist. The name is the server's key.
     */
    private String claity480;
    /**
     * The id of the following lesson; 0 for the last lesson.
     */
    private int nextid;
    private Course course;
    /**
     * Download flag: 1 = downloading, 2 = paused, else idle.
     */
    private int cache;
    /**
     * Local progress like cache; only setPercent fills it.
     */
    private int percent;

    public int getId() {
        return id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSort() {
        return sort;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Returns the same int as getPrice.
     */
    public int getPriceInt() {
        return price;
    }

    /**
     * Returns display text in minutes and seconds, as Course.getDuration does.
     */
    public String getDuration() {
        // 125 seconds gives "02:05". Minutes don't roll over into hours, so 3725 gives "62:05".
        return String.format("%02d:%02d", duration / 60, duration % 60);
    }

    /**
     * The raw seconds, for arithmetic where getDuration's text won't do.
     */
    public int getDurationInt() {
        return duration;
    }

    public int getFilesize() {
        return filesize;
    }

    public int getHas_video() {
        return has_video;
    }

    public int getHas_pay() {
        return has_pay;
    }

    public String getClaity480() {
        return claity480;
    }

    /**
     * Apart from cache and percent, this is the only field that can change after parsing.
     */
    public void setClaity480(String claity480) {
        this.claity480 = claity480;
    }

    public int getNextid() {
        return nextid;
    }

    public Course getCourse() {
        return course;
    }

    public int getCache() {
        return cache;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
