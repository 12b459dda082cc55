/*
 * Holds constants for sharing: the WX app id and secret, plus base URLs for question and lesson
 * pages.
 */
package com.velvero.video.util;

public class ShareUtils {
    public static final String WX_APPID = "YOUR_WX_APP_ID";
    public static final String WX_APPSecret = "YOUR_WX_APP_SECRET";
    public static final String ASK_URL = "http://ask.videoapp.example/m/question/";
    public static final String LESSON_URL = "http://m.videoapp.example/lesson/";
}
