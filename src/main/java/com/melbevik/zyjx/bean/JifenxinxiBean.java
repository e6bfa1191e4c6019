/*
 * Holds recode and one DataBean with an int point and a content string, read through getters.
 */
package com.melbevik.zyjx.bean;

public class JifenxinxiBean {
    private int recode;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Defaults to 0 when absent.
         */
        private int point;
        private String content;

        public int getPoint() {
            return point;
        }

        public String getContent() {
            return content;
        }
    }
}
