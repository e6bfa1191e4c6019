/*
 * Holds recode and a list of DataBean items, each wrapping a single refund_reason string. The list
 * starts empty, and there are no setters.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class TuihuoyuanyinBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String refund_reason;

        public String getRefund_reason() {
            return refund_reason;
        }
    }
}
