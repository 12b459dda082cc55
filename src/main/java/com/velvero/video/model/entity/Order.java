/*
 * Holds one order as decoded from the order list endpoint, with the purchased course nested in
 * course_info. Getters turn the epoch-seconds time into a DateTime and the two integer prices into
 * display strings.
 */
package com.velvero.video.model.entity;

import java.text.DecimalFormat;

import org.joda.time.DateTime;

public class Order implements java.io.Serializable {
    private long order_id;
    private long order_time;
    private int old_price;
    private int order_amount;
    private String breaks_info;
    private String order_status;
    private String seller_user_name;
    private Course course_info;

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    /**
     * Seconds times 1000 gives milliseconds, as in Answer.getAdd_time.
     */
    public DateTime getOrder_time() {
        return new DateTime(order_time * 1000);
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public String getOld_price() {
        // A zero price returns the literal text instead. Otherwise the pattern adds a currency
        // sign and thousands grouping, so 12345 becomes ￥12,345. Because the value is an int, no
        // fraction part ever shows.
        DecimalFormat df = new DecimalFormat("￥###,###.##");
        return old_price == 0 ?  "免费" : df.format(old_price);
    }

    public void setOld_price(int old_price) {
        this.old_price = old_price;
    }

    public String getOrder_amount() {
        // Applies the same formatting rule as getOld_price to the amount charged.
        DecimalFormat df = new DecimalFormat("￥###,###.##");
        return order_amount == 0 ?  "免费" : df.format(order_amount);
    }

    public void setOrder_amount(int order_amount) {
        this.order_amount = order_amount;
    }

    public String getBreaks_info() {
        return breaks_info;
    }

    public void setBreaks_info(String breaks_info) {
        this.breaks_info = breaks_info;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getSeller_user_name() {
        return seller_user_name;
    }

    public void setSeller_user_name(String seller_user_name) {
        this.seller_user_name = seller_user_name;
    }

    public Course getCourse_info() {
        return course_info;
    }

    public void setCourse_info(Course course_info) {
        this.course_info = course_info;
    }
}
