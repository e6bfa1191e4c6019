/*
 * Holds an int recode plus a list of DataBean shop entries, each with an id, avatar, name and a
 * list of GoodsPictureBean image strings, all read through getters only.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class DianpuListBean {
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
        private String shop_avatar;
        private String shop_name;
        /**
         * Defaults to an empty list. getGoods_picture() returns this live list, so edits by
         * callers change the bean.
         */
        private List<GoodsPictureBean> goods_picture = new ArrayList<>();

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_avatar() {
            return shop_avatar;
        }

        public String getShop_name() {
            return shop_name;
        }

        public List<GoodsPictureBean> getGoods_picture() {
            return goods_picture;
        }

        public static class GoodsPictureBean {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
