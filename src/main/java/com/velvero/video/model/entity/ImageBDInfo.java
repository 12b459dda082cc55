package com.velvero.video.model.entity;

import java.io.Serializable;

/**
 * Position and size of the thumbnail an image preview opens from; passed as the "bdinfo" extra.
 */
public class ImageBDInfo implements Serializable {
    /**
     * Public fields with no accessors; the whole object is serialized into the extra.
     */
    public float x;
    public float y;
    public float width;
    public float height;
}
