package com.velvero.video.model.entity;

import java.io.Serializable;

/**
 * A topic tag of a question.
 */
public class Topic implements Serializable {
    /**
     * Only the title is read. Gson skips any other keys of a topic.
     */
    private String topic_title;

    public String getTopic_title() {
        return topic_title;
    }
}
