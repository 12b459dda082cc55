package com.velvero.video.model.entity;

/**
 * A row of the file_info table in DbHelper: one file of a lesson's download (an mp4, or an HLS
 * playlist, key or segment), with its progress in percent and its length in bytes.
 */
public class FileInfo {
    private int id;
    private int lessonId;
    private String videoUrl;
    private String fileName;
    /**
     * Percent done, 0 to 100, not bytes.
     */
    private int finished;
    /**
     * Bytes as an int, so a file past 2,147,483,647 bytes does not fit.
     */
    private int length;

    public FileInfo(int id, int lessonId, String videoUrl, String fileName, int finished, int length) {
        this.id = id;
        this.lessonId = lessonId;
        this.videoUrl = videoUrl;
        this.fileName = fileName;
        this.finished = finished;
        this.length = length;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFinished() {
        return finished;
    }

    public int getLength() {
        return length;
    }

    /**
     * The only field with a setter; all others are fixed by the constructor.
     */
    public void setLength(int length) {
        this.length = length;
    }
}
