/*
 * Order-detail holder: the outer bean carries recode and one DataBean. That DataBean has a status
 * label, creation and payment times, receiver name, phone and address, shop name and avatar, order
 * number, money and shipping strings, an invoice id and a list of OrderGoodsBean lines.
 * OrderGoodsBean has the same five String fields as OrderItemListBean in DianpudingdanListBean.
 * Every field is private and exposed only by a getter.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class DingdanxiangqingBean {
    private int recode;
    /**
     * Null until filled; check getData() for null before reading any order field.
     */
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status_name;
        private String create_time;
        /**
         * Time fields are plain Strings, so any ordering or formatting needs parsing by the
         * caller.
         */
        private String pay_time;
        private String user_name;
        private String receiver_mobile;
        private String address;
        private String shop_avatar;
        private String shop_name;
        private String order_no;
        private String order_money;
        private String shipping_fee;
        private String shipping_type_name;
        /**
         * An int, so an absent invoice reads as 0.
         */
        private int invoice_id;
        /**
         * Starts empty, so an order without goods yields an empty list, not null.
         */
        private List<OrderGoodsBean> order_goods = new ArrayList<>();

        public String getStatus_name() {
            return status_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getReceiver_mobile() {
            return receiver_mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getShop_avatar() {
            return shop_avatar;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_money() {
            return order_money;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getShipping_type_name() {
            return shipping_type_name;
        }

        public int getInvoice_id() {
            return invoice_id;
        }

        public List<OrderGoodsBean> getOrder_goods() {
            return order_goods;
        }

        public static class OrderGoodsBean {
            private String picture;
            private String goods_name;
            private String sku_name;
            private String price;
            /**
             * Quantity and price are Strings here too, so a line total needs both parsed.
             */
            private String num;

            public String getPicture() {
                return picture;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getSku_name() {
                return sku_name;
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
