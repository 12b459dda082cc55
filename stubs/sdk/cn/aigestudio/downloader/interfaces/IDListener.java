package cn.aigestudio.downloader.interfaces;

import java.io.File;

/**
 * Stand-in for the download listener of the outside downloader library: the callbacks of one
 * DLManager task. They arrive on the task's worker thread.
 */
public interface IDListener {

    /** The task is queued and about to connect. */
    void onPrepare();

    /** The server answered; fileLength is the content length, or -1 when the server sent none. */
    void onStart(String fileName, String realUrl, int fileLength);

    /** progress is the number of bytes written so far. */
    void onProgress(int progress);

    /** dlStop ended the task after progress bytes. */
    void onStop(int progress);

    /** The whole body is saved in file. */
    void onFinish(File file);

    /** status is the HTTP status, or -1 when the connection or the file failed. */
    void onError(int status, String error);
}
