// Stand-in for the ChinaPay mobile payment SDK (not served): the answer of the last pay screen. This
// stand-in cannot take payments, so the answer is always "not paid" (code 9999, 用户取消).
package com.chinapay.mobilepayment.global;

public class ResultInfo {
    static String orderInfo;

    public String getRespCode() {
        return "9999";
    }

    public String getRespDesc() {
        return "用户取消";
    }

    public static String getOrderInfo() {
        return orderInfo;
    }
}
