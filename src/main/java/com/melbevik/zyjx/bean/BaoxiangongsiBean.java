/*
 * Response shape with a recode and a list of entries, each an int id with name and image strings.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class BaoxiangongsiBean {
    private int recode;
    /**
     * Empty by default, so a loop over it runs zero times unless a parser sets it to null.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
