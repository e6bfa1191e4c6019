/*
 * Holds recode and a flat list of product DataBean entries. They have the same fields as
 * RecommendProductBean in DianpuDetailBean, but sit in a top-level list rather than nested under a
 * shop. All fields are private, with getters only.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class DianpuTuijianBean {
    private int recode;
    /**
     * Empty list by default, so a missing list reads as zero products rather than null.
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
        private String image;
        private String goods_name;
        private int is_assemble;
        private int comment_percent;
        private int comment_nums;
        private int point_exchange;
        /**
         * Price is kept as text, so callers must parse it before any arithmetic.
         */
        private String price;
        private int point_exchange_type;

        public int getGoods_id() {
            return goods_id;
        }

        public String getImage() {
            return image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getIs_assemble() {
            return is_assemble;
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

        public int getPoint_exchange_type() {
            return point_exchange_type;
        }
    }
}
