package com.velvero.video.model.entity;

/**
 * The envelope of every API reply: errno 1 means success and -1 an error or "not found"; err is
 * the server's message text, and data the payload (null on an error).
 */
public class Result<T> {
    /**
     * Test for errno 1 before using data, which is null when errno is -1.
     */
    private int errno;
    private String err;
    private T data;

    public int getErrno() {
        return errno;
    }

    public String getErr() {
        return err;
    }

    public T getData() {
        return data;
    }
}
