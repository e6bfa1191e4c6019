/*
 * Holds recode and a list of DataBean entries, each with shop_image, shop_name, create_time and
 * amount, all strings and all read-only. Any arithmetic on amount needs it parsed first.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WodeWeixiuListBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String shop_image;
        private String shop_name;
        private String create_time;
        private String amount;

        public String getShop_image() {
            return shop_image;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAmount() {
            return amount;
        }
    }
}
