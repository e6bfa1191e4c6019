/*
 * Holds recode and a list of orders, each with an int order_status, a pay_amount string and a
 * goodsinfo list of items. The item fields match WodeZulinListBean.GoodsinfoBean without
 * start_time and end_time, and the order lacks that class's shop_image and shop_name. The two are
 * separate types, so one cannot be passed where the other is expected.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WodedianpuZulinDingdanListBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int order_status;
        private String pay_amount;
        /**
         * Starts empty, so an order with no items gives a loop of zero passes. Changes made
         * through getGoodsinfo alter this bean, since the getter returns the list itself.
         */
        private List<GoodsinfoBean> goodsinfo = new ArrayList<>();

        public int getOrder_status() {
            return order_status;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public List<GoodsinfoBean> getGoodsinfo() {
            return goodsinfo;
        }

        public static class GoodsinfoBean {
            private String shop_image;
            private String goods_name;
            private String rental;
            private int nums;
            private String deposit;
            private int days;
            private String order_sn;
            private String create_time;
            private String pay_time;

            public String getShop_image() {
                return shop_image;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getRental() {
                return rental;
            }

            public int getNums() {
                return nums;
            }

            public String getDeposit() {
                return deposit;
            }

            public int getDays() {
                return days;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getPay_time() {
                return pay_time;
            }
        }
    }
}
