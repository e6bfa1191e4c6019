/*
 * Holds recode and a list of DataBean entries, each with an int id and the strings title, image,
 * h5_url and agree_nums.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WeixiudianAnliListBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String image;
        private String h5_url;
        /**
         * agree_nums is a string, so an expression like "5" + 1 yields "51" rather than 6 unless
         * the value is parsed first.
         */
        private String agree_nums;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getAgree_nums() {
            return agree_nums;
        }
    }
}
