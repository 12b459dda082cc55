/*
 * Turns a Joda DateTime into Chinese relative-time text measured from the current clock, using the
 * largest unit the elapsed interval exceeds.
 */
package com.velvero.video.util;

import java.util.Date;

import org.joda.time.DateTime;

public final class FormatUtils {

    /**
     * A year is counted as twelve 31-day months, so units are approximate: 400 days gives 1 year,
     * while 365 days gives 11 months.
     */
    private static final long year = 12 * 31 * 24 * 3600 * 1000L;
    private static final long month = 31 * 24 * 3600 * 1000L;
    private static final long week = 7 * 24 * 3600 * 1000L;
    private static final long day = 24 * 3600 * 1000L;
    private static final long hour = 3600 * 1000L;
    private static final long minute = 60 * 1000;

    private FormatUtils() {
    }

    /**
     * 取得时间的最近格式
     *
     * @param dateTime
     * @return
     */
    public static String getRecentlyTimeFormatText(DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }

        final long now = new Date().getTime();
        long interval = now - dateTime.getMillis();

        // Each test is strictly greater-than, so exactly one hour falls through to minutes and
        // prints 60; future times give a negative interval and print the just-now text.
        if (interval > year) {
            final long n = interval / year;
            return n + "年前";
        } else if (interval > month) {
            final long n = interval / month;
            return n + "个月前";
        } else if (interval > week) {
            final long n = interval / week;
            return n + "周前";
        } else if (interval > day) {
            final long n = interval / day;
            return n + "天前";
        } else if (interval > hour) {
            final long n = interval / hour;
            return n + "小时前";
        } else if (interval > minute) {
            final long n = interval / minute;
            return n + "分钟前";
        } else {
            return "刚刚";
        }
    }
}
