/*
 * Holds a list of DataBean address entries, each with an int id, a consigner, a mobile and a
 * single address_str string.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class DizhiBean {
    /**
     * Empty by default, so an absent list reads as no addresses.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String consigner;
        private String mobile;
        private String address_str;

        public int getId() {
            return id;
        }

        public String getConsigner() {
            return consigner;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress_str() {
            return address_str;
        }
    }
}
