/*
 * Holds the asset path of the theme stylesheet and a filter that returns content unchanged.
 */
package com.velvero.video.util;

public final class MarkdownUtils {

    public static final String THEME_CSS = "file:///android_asset/velvero.css";

    private MarkdownUtils() {
    }

    public static String velveroFilter(String content) {
        return content;
    }
}
