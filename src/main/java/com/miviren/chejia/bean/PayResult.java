/*
 * Parses the raw payment result text into resultStatus and result and ignores every other key.
 */
package com.miviren.chejia.bean;

import android.text.TextUtils;

/**
 * 支付 SDK 的支付结果，解析形如 resultStatus={9000};memo={...};result={...} 的文本
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            int eq = param.indexOf('=');
            // Pieces without = are skipped.
            if (eq < 0) {
                continue;
            }
            String key = param.substring(0, eq).trim();
            String value = param.substring(eq + 1).trim();
            // Example: resultStatus={9000} splits at its first =, giving key resultStatus and
            // value {9000}, and the braces are stripped to leave 9000.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            // A repeated key keeps the last value seen.
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
