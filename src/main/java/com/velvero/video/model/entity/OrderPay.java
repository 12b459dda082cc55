package com.velvero.video.model.entity;

/**
 * The reply of the pay endpoint: sign is the signed order string handed to the payment SDK.
 */
public class OrderPay {
    private String sign;

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // The whole signed string appears in the output, unshortened.
        return "OrderPay{sign=" + sign + "}";
    }
}
