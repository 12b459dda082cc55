package com.velvero.video.model.entity;

import java.io.Serializable;

/**
 * The order created by save_order, handed on to the payment screen. order_amount is the raw
 * amount; the screen puts the yen sign before it.
 */
public class OrderInfo implements Serializable {
    /**
     * order_id is a long while the other ids in these entities are ints. Keep it long when passing
     * it on.
     */
    private long order_id;
    private String order_name;
    private int order_amount;

    public long getOrder_id() {
        return order_id;
    }

    public String getOrder_name() {
        return order_name;
    }

    public int getOrder_amount() {
        return order_amount;
    }
}
