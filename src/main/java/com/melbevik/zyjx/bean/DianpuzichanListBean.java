/*
 * Holds recode and a list of DataBean groups. Each group pairs a date string with a list of
 * ValueBean rows that carry a remark, a creation time and a money amount, all as text.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class DianpuzichanListBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        /**
         * Defaults to empty, so a group without rows iterates zero times.
         */
        private List<ValueBean> value = new ArrayList<>();

        public String getDate() {
            return date;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public static class ValueBean {
            private String remark;
            private String create_time;
            private String money;

            public String getRemark() {
                return remark;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
