// Stand-in for the ChinaPay mobile payment SDK (not served): reads the pay screen's answer and shows
// a message dialog.
package com.chinapay.mobilepayment.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.chinapay.mobilepayment.global.ResultInfo;

public class Utils {
    public static void setPackageName(String packageName) {
    }

    public static ResultInfo getResultInfo() {
        return ResultInfo.getOrderInfo() == null ? null : new ResultInfo();
    }

    public static void showDialogNoFinish(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }
}
