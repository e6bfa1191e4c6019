/*
 * Holds a reply made of a status code, recode, and a list of entries, each with an int type, a
 * creation time string and a point count.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class YoukaJifenmingxiBean {
    private int recode;
    /**
     * Starts as an empty list, so a new instance's getData returns no entries instead of null.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String create_time;
        private int point;

        public int getType() {
            return type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getPoint() {
            return point;
        }
    }
}
