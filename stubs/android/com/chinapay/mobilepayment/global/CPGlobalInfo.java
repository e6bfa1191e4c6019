// Stand-in for the ChinaPay mobile payment SDK (not served): clears the last answer; the pay screen
// records its (always unpaid) answer here.
package com.chinapay.mobilepayment.global;

public class CPGlobalInfo {
    public static void init() {
        ResultInfo.orderInfo = null;
    }

    public static void unpaid(String orderInfo) {
        ResultInfo.orderInfo = orderInfo == null ? "" : orderInfo;
    }
}
