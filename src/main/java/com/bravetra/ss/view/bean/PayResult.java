/*
 * Parses a raw result string made of key={value}; segments into three fields, all inside the
 * constructor. The object is read-only after that.
 */
package com.bravetra.ss.view.bean;

/**
 * 支付宝支付结果: resultStatus={..};result={..};memo={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * rawResult must not be null, because getValue calls indexOf on it.
     */
    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
        memo = getValue(rawResult, "memo");
    }

    /**
     * For the input resultStatus={ok};memo={x}, the key resultStatus moves start past
     * resultStatus={, and the value runs to the next };, giving ok. The last segment has no };
     * after it, so its value ends at the final }, giving x. Searching for result={ never matches
     * inside resultStatus={, because the = must directly follow the key.
     */
    private static String getValue(String rawResult, String key) {
        int start = rawResult.indexOf(key + "={");
        // A key that is not found leaves that field null.
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = rawResult.indexOf("};", start);
        return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
