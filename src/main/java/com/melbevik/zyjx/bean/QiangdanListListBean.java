/*
 * Holds an int recode and a list of DataBean entries, each with id and status ints plus the
 * strings shop_image, title, content, create_time, address and lal. These are the same fields as
 * in QiangdanDingdanListListBean, yet the types are distinct, so values must be copied to move an
 * entry from one to the other.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class QiangdanListListBean {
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
        private String shop_image;
        private String title;
        private int status;
        private String content;
        private String create_time;
        private String address;
        private String lal;

        public int getId() {
            return id;
        }

        public String getShop_image() {
            return shop_image;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAddress() {
            return address;
        }

        public String getLal() {
            return lal;
        }
    }
}
