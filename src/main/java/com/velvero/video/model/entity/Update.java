package com.velvero.video.model.entity;

/**
 * The newest app version, the reply of the update check. JSON keys: "version" (e.g. "1.3.0",
 * compared with the running version), "title" (its name, also the download's title),
 * "description" (what is new) and "download_url" (the APK's URL).
 */
public class Update {
    /**
     * A String. Compared as plain text, "1.10.0" sorts before "1.9.0", so compare it number by
     * number.
     */
    private String version;
    private String title;
    private String description;
    private String download_url;

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }
}
