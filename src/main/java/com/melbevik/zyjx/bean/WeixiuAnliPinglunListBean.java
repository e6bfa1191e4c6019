/*
 * Holds recode and a list of DataBean entries, each with image, user_name and content strings.
 * There are no setters, and the list starts empty, so getData returns an empty list rather than
 * null until the field is overwritten.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WeixiuAnliPinglunListBean {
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
        private String user_name;
        private String content;

        public String getImage() {
            return image;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getContent() {
            return content;
        }
    }
}
