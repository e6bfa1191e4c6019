/*
 * Response shape with a recode and a list of products, each carrying name, introduction, price and
 * image strings.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class BaoxianchanpinBean {
    private int recode;
    /**
     * Starts as an empty list, so it is only null if a parser writes null into it.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String introduction;
        private String price;
        private String image;

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }
    }
}
