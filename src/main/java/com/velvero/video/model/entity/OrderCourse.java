package com.velvero.video.model.entity;

/**
 * The order form's view of a course: whether it is bought, the discount text (empty when none)
 * and the raw old and new prices.
 */
public class OrderCourse {
    private int has_pay;
    private String breaks_info;
    private int price;
    /**
     * The price after the discount that breaks_info describes.
     */
    private int new_price;

    public int getHas_pay() {
        return has_pay;
    }

    public String getBreaks_info() {
        return breaks_info;
    }

    public int getPrice() {
        return price;
    }

    public int getNew_price() {
        return new_price;
    }
}
