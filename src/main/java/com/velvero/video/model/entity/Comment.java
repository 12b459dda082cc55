package com.velvero.video.model.entity;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * One reply to a course Ask, from the Ask's "comments" list.
 */
public class Comment implements Serializable {
    private String message;
    /**
     * Seconds since the epoch; getTime multiplies by 1000.
     */
    private long time;
    private Userinfo userinfo;

    public String getMessage() {
        return message;
    }

    public DateTime getTime() {
        // time is a long, so multiplying by 1000 stays exact: 1500000000 seconds becomes
        // 1500000000000 ms.
        return new DateTime(time * 1000);
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }
}
