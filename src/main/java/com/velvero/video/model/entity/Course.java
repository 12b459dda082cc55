package com.velvero.video.model.entity;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * One course from the course list and course info endpoints; also nested in lessons and orders.
 * The field names match the JSON keys.
 */
public class Course implements Serializable {
    private int id;
    private String title;
    private String icon;
    private String target;
    private String crowd;
    private int lesson_count;
    private int learn_count;
    /**
     * A whole number, so the pattern's decimal part never shows in getPrice.
     */
    private int price;
    /**
     * 1 when the user has bought the course.
     */
    private int has_pay;
    /**
     * Length in seconds.
     */
    private int duration;
    private Userinfo userinfo;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTarget() {
        return target;
    }

    public String getCrowd() {
        return crowd;
    }

    public int getLesson_count() {
        return lesson_count;
    }

    public int getLearn_count() {
        return learn_count;
    }

    /**
     * Returns display text, as Order does: zero is exactly "免费" (free), which callers compare
     * against; other values get the yen sign and grouping.
     */
    public String getPrice() {
        // For example, 1234567 formats as "￥1,234,567".
        DecimalFormat df = new DecimalFormat("￥###,###.##");
        return price == 0 ? "免费" : df.format(price);
    }

    public int getHas_pay() {
        return has_pay;
    }

    /**
     * Returns display text: 3725 seconds shows as "62:05" (minutes and seconds).
     */
    public String getDuration() {
        // Minutes are not capped at 59 and grow past two digits: 6000 seconds shows as "100:00".
        return String.format("%02d:%02d", duration / 60, duration % 60);
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }
}
