/*
 * Models a nested result: the top level holds recode and a DataBean, DataBean holds a list of
 * ListBean orders, and each order holds its own goods_list of GoodsListBean lines. A reader calls
 * getData(), then getList(), then getGoods_list() on each order to reach per-item values such as
 * sku_id, price and num. Both lists start empty, so a loop over them runs zero times rather than
 * failing on null, as long as the fields are not overwritten.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class PingjiaListBean {
    private int recode;
    /**
     * Has no initializer, so getData returns null until the field is assigned, and a chained
     * getData().getList() then throws a NullPointerException.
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
            private int order_id;
            private String order_no;
            private String shop_avatar;
            private String shop_name;
            private int order_status;
            private List<GoodsListBean> goods_list = new ArrayList<>();

            public int getOrder_id() {
                return order_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getShop_avatar() {
                return shop_avatar;
            }

            public String getShop_name() {
                return shop_name;
            }

            public int getOrder_status() {
                return order_status;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public static class GoodsListBean {
                private int order_goods_id;
                private int sku_id;
                private String content;
                private String image;
                private String goods_name;
                private String sku_name;
                /**
                 * price and num are kept as strings. Any arithmetic needs them parsed first, and a
                 * non-numeric value would then fail to parse.
                 */
                private String price;
                private String num;

                public int getOrder_goods_id() {
                    return order_goods_id;
                }

                public int getSku_id() {
                    return sku_id;
                }

                public String getContent() {
                    return content;
                }

                public String getImage() {
                    return image;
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
