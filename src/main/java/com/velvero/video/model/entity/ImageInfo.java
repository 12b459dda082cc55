/*
 * Serializable holder for an image URL and its width and height as floats, with a toString that
 * lists all three.
 */
package com.velvero.video.model.entity;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    public String url;
    public float width;
    public float height;

    @Override
    public String toString() {
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
