/*
 * Single-method callback that hands one loaded value of type T to the listener.
 */
package com.velvero.video.listener;

public interface OnLoadCompleteListener<T> {
    void loadComplete(T object);
}
