package com.velvero.video.model.entity;

import java.io.Serializable;

/**
 * An image attached to a question or an answer; attachment is its URL.
 */
public class Attach implements Serializable {
    /**
     * Filled from JSON by field name, so a rename needs a matching key.
     */
    private String attachment;

    public String getAttachment() {
        return attachment;
    }
}
