/*
 * Holds a list of DataBean entries, each with an int type, a title, a link and an image string.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class LunbotuBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This class does not interpret type; 0 is what an absent value reads as.
         */
        private int type;
        private String title;
        private String link;
        private String image;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }
    }
}
