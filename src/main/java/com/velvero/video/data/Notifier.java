/*
 * Single no-argument callback, notice(), used to signal an event.
 */
package com.velvero.video.data;

public interface Notifier {
    void notice();
}
