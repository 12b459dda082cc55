package com.velvero.video.model.entity;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * The launch cover from the launch endpoint. JSON keys: "image" (the URL of the cover picture),
 * "start" and "end" (seconds since the epoch; the cover shows between them).
 */
public class Launch implements Serializable {
    private String image;
    private long start;
    private long end;

    public String getImage() {
        return image;
    }

    public DateTime getStart() {
        // start is in seconds, and times 1000 gives the milliseconds DateTime takes: 1500000000
        // becomes 1500000000000. A missing key leaves 0, which gives the epoch start, not null.
        return new DateTime(start * 1000);
    }

    public DateTime getEnd() {
        return new DateTime(end * 1000);
    }
}
