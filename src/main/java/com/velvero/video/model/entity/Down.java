package com.velvero.video.model.entity;

/**
 * A download entry of the course lesson list; only the type of an unused list there.
 */
public class Down {
}
