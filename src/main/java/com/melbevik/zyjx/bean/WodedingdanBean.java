/*
 * Holds recode and a list of orders (DataBean), each with ids, shop values, order_status, an
 * order_money string, invoice_id and a goods_list of GoodsListBean lines carrying sku_id, names,
 * image, price and num. A reader walks getData(), then each getGoods_list(). The line fields match
 * PingjiaListBean.GoodsListBean minus content, but here the orders sit in a list directly under
 * data rather than inside a DataBean.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WodedingdanBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int order_id;
        private String order_no;
        private int shop_id;
        private String shop_name;
        private String shop_avatar;
        private int order_status;
        private String order_money;
        /**
         * An int defaulting to 0, so an order whose invoice_id was never filled reads as 0.
         */
        private int invoice_id;
        private List<GoodsListBean> goods_list = new ArrayList<>();

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_avatar() {
            return shop_avatar;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getOrder_money() {
            return order_money;
        }

        public int getInvoice_id() {
            return invoice_id;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            private int order_goods_id;
            private int sku_id;
            private String goods_name;
            private String sku_name;
            private String image;
            private String price;
            /**
             * price and num are strings, so a line total needs parsing. For example,
             * Double.parseDouble("12.50") * Integer.parseInt("2") gives 25.0.
             */
            private String num;

            public int getOrder_goods_id() {
                return order_goods_id;
            }

            public int getSku_id() {
                return sku_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getSku_name() {
                return sku_name;
            }

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
