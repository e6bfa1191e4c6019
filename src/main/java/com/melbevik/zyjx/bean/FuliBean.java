/*
 * Holds recode and one DataBean with an image, an address string and an int type, all exposed only
 * through getters.
 */
package com.melbevik.zyjx.bean;

public class FuliBean {
    private int recode;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String address;
        /**
         * No branching on type happens in this class; 0 is what an absent value reads as.
         */
        private int type;

        public String getImage() {
            return image;
        }

        public String getAddress() {
            return address;
        }

        public int getType() {
            return type;
        }
    }
}
