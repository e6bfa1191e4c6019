/*
 * Holds recode and a list of DataBean entries, each with image and goods_name strings, an int
 * point_exchange and a list of sku_name strings.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WodeduihuanBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String goods_name;
        private int point_exchange;
        /**
         * Holds several strings rather than one, unlike the single sku_name string in the order
         * line beans. It starts empty.
         */
        private List<String> sku_name = new ArrayList<>();

        public String getImage() {
            return image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getPoint_exchange() {
            return point_exchange;
        }

        public List<String> getSku_name() {
            return sku_name;
        }
    }
}
