/*
 * Holds a reply grouped by date: a status code, recode, then a list of date entries, each holding
 * a list of goods with a name and a cover picture address.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class ZujiListBean {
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
         * Empty by default, so a new date entry with no goods gives an empty list rather than
         * null.
         */
        private List<ValueBean> value = new ArrayList<>();

        public String getDate() {
            return date;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public static class ValueBean {
            private String goods_name;
            private String pic_cover;

            public String getGoods_name() {
                return goods_name;
            }

            public String getPic_cover() {
                return pic_cover;
            }
        }
    }
}
