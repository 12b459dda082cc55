package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the outside payment SDK's pay task: a billing stand-in that takes no money. pay
 * answers unpaid (resultStatus 6001, the user left the payment) unless a test's own call to
 * {@link #setAnswer(String)} has set the status it answers with, e.g.
 * {@code PayTask.setAnswer("9000")} for a paid order; {@code setAnswer(null)} restores unpaid.
 * The answer has the form {@code resultStatus={S};memo={M};result={R}} that PayResult reads.
 */
public class PayTask {

    private static final String UNPAID = "6001";

    private static volatile String answer;

    public PayTask(Activity activity) {
    }

    /**
     * Sets the resultStatus every later pay answers with; null restores the unpaid answer.
     */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    /**
     * Answers the payment of orderInfo; a status other than unpaid echoes orderInfo as result.
     */
    public String pay(String orderInfo) {
        String status = answer;
        if (status == null) {
            return "resultStatus={" + UNPAID + "};memo={not paid};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
