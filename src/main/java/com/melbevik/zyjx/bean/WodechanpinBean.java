/*
 * Holds recode and a list of DataBean entries, each with int goods_id, stock and state and strings
 * image, goods_name and price.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WodechanpinBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int goods_id;
        private String image;
        private String goods_name;
        private String price;
        /**
         * stock and state are ints defaulting to 0, so a stock that was never filled reads the
         * same as a stock of zero.
         */
        private int stock;
        private int state;

        public int getGoods_id() {
            return goods_id;
        }

        public String getImage() {
            return image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public int getState() {
            return state;
        }
    }
}
