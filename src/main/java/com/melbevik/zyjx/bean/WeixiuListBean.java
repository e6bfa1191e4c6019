/*
 * Holds recode and a list of DataBean entries, each with an int shop_id and the strings shop_name,
 * shop_image, main_product, introduce, shop_mobile, address, work_time, lal and distance. There
 * are no setters, and the list starts empty and is returned directly.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WeixiuListBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int shop_id;
        private String shop_name;
        private String shop_image;
        private String main_product;
        private String introduce;
        private String shop_mobile;
        private String address;
        private String work_time;
        private String lal;
        /**
         * distance is a string, so sorting entries by it as text compares character by character:
         * "10" sorts before "9" unless the values are parsed first.
         */
        private String distance;

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_image() {
            return shop_image;
        }

        public String getMain_product() {
            return main_product;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getShop_mobile() {
            return shop_mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getWork_time() {
            return work_time;
        }

        public String getLal() {
            return lal;
        }

        public String getDistance() {
            return distance;
        }
    }
}
