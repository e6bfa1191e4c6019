/*
 * Copies three string entries out of a pay result map into fields that are read through getters.
 */
package com.melbevik.zyjx.alipay;

import java.util.Map;

// What Alipay's payV2 answers: resultStatus, result and memo
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and a missing key likewise yields null from
        // get.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
