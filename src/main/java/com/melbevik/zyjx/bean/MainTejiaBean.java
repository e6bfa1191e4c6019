/*
 * Holds recode and a list of DataBean product entries. Each entry carries a goods id, name and
 * image, an is_self flag, a comment percent and count, point_exchange, a price and a shop name.
 * Fields are private and read only through getters.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class MainTejiaBean {
    private int recode;
    /**
     * Empty by default and handed out without copying.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int goods_id;
        private String goods_name;
        private String image;
        private int is_self;
        /**
         * Percent and count are separate ints, so a zero count with a zero percent reads the same
         * as an absent value.
         */
        private int comment_percent;
        private int comment_nums;
        private int point_exchange;
        /**
         * Only price is text among the numbers here.
         */
        private String price;
        private String shop_name;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getImage() {
            return image;
        }

        public int getIs_self() {
            return is_self;
        }

        public int getComment_percent() {
            return comment_percent;
        }

        public int getComment_nums() {
            return comment_nums;
        }

        public int getPoint_exchange() {
            return point_exchange;
        }

        public String getPrice() {
            return price;
        }

        public String getShop_name() {
            return shop_name;
        }
    }
}
