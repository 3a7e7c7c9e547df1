/*
 * Splits a raw payment result on semicolons and extracts the braced value of each known key into
 * its own field. Keys missing from the text leave their field null, while a key with a malformed
 * value gets an empty string.
 */
package com.meldelin.core.server.pay;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果，原文格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The order of the checks matters: "resultStatus..." also starts with "result", so
        // resultStatus must be tested first or its value would land in result.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * Takes the text between "key={" and the last "}" in the part. For example,
     * "resultStatus={9000}" gives "9000".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // end < prefix.length() catches a part with no "}" at all (end of -1), and a part whose
        // only "}" falls before the prefix ends.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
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

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
