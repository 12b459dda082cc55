package com.alipay.pay.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside payment SDK's result helper: parses the string PayTask.pay answers,
 * {@code resultStatus={S};memo={M};result={R}}, into its three parts. A missing part is null.
 */
public class PayResult {

    /** A key=value part, whose braces end where the next part begins or at the end. */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        Matcher m = PART.matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            } else if ("memo".equals(m.group(1))) {
                memo = m.group(2);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
