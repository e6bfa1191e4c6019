/*
 * Holds a reply with a status code, recode, and one data object carrying a pay amount and a pay
 * order number, both kept as strings.
 */
package com.melbevik.zyjx.bean;

public class ZulinDingdanBean {
    private int recode;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pay_amount;
        private String pay_order_sn;

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPay_order_sn() {
            return pay_order_sn;
        }
    }
}
