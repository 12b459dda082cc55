package com.velvero.video.model.entity;

/**
 * The reply of the update check for the version the app sends. JSON keys: "has_update" (1 when a
 * newer version exists), "title" (its name, also the download's title), "content" (what is new)
 * and "down_url" (the APK's URL).
 */
public class Update {
    private int has_update;
    private String title;
    private String content;
    private String down_url;

    public int getHas_update() {
        return has_update;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDown_url() {
        return down_url;
    }
}
