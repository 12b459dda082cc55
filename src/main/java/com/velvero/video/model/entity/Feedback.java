package com.velvero.video.model.entity;

import org.joda.time.DateTime;

/**
 * One entry of the feedback list: a user's message and, when has_reply is 1, the reply to it.
 */
public class Feedback {
    private String message;
    /**
     * reply is only meaningful when this is 1.
     */
    private int has_reply;
    private String reply;
    /**
     * Seconds since the epoch; getAdd_time multiplies by 1000.
     */
    private long add_time;

    public String getMessage() {
        return message;
    }

    public int getHas_reply() {
        return has_reply;
    }

    public String getReply() {
        return reply;
    }

    public DateTime getAdd_time() {
        // add_time is a long, so multiplying by 1000 stays exact: 1500000000 seconds becomes
        // 1500000000000 ms.
        return new DateTime(add_time * 1000);
    }
}
