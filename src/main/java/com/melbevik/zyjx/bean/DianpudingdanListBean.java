/*
 * Three-level holder: the outer bean wraps one DataBean, whose list holds ListBean entries. Each
 * entry carries a user name and avatar, a status label, money strings and its own list of
 * OrderItemListBean lines. Traversal goes getData(), then getList(), then getOrder_item_list().
 * Data starts null, while the two lists start as empty ArrayLists.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class DianpudingdanListBean {
    private int recode;
    /**
     * Null until filled, so getData() must be checked before getList() is called on it.
     */
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String user_headimg;
            private String user_name;
            private String status_name;
            private List<OrderItemListBean> order_item_list = new ArrayList<>();
            /**
             * goods_num, order_money and shipping_money are all Strings, unlike the int counts in
             * other beans, so summing or comparing them needs parsing first.
             */
            private String goods_num;
            private String order_money;
            private String shipping_money;

            public String getUser_headimg() {
                return user_headimg;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getStatus_name() {
                return status_name;
            }

            public List<OrderItemListBean> getOrder_item_list() {
                return order_item_list;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getOrder_money() {
                return order_money;
            }

            public String getShipping_money() {
                return shipping_money;
            }

            public static class OrderItemListBean {
                private String picture;
                private String goods_name;
                private String sku_name;
                private String price;
                /**
                 * Quantity per line is also a String; a value such as "3" must be parsed to 3
                 * before it is multiplied by price.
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
}
