/*
 * Cart holder: recode plus a list of DataBean shop groups. Each group has a shop id, name, avatar,
 * a buyer_message and a list of GoodsListBean lines carrying cart, goods and sku ids, name, image,
 * an is_self flag, price and quantity. Unlike most sibling beans, both nested classes have
 * setters, so code can change a shop group or line in place after it is filled, for instance by
 * updating goods_num. Reading goes getData(), then getGoods_list() per shop.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class GouwucheListBean {
    private int recode;
    /**
     * Empty by default; the outer bean has no setter, so this list is changed only through the
     * reference getData() returns.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int shop_id;
        private String shop_name;
        private String shop_avatar;
        /**
         * Starts as an empty list. setGoods_list replaces this reference, so lists fetched earlier
         * through the getter no longer reflect the bean.
         */
        private List<GoodsListBean> goods_list = new ArrayList<>();
        /**
         * Initialised to an empty string rather than null, so reading it before any set yields "".
         * setBuyer_message can still store null.
         */
        private String buyer_message = "";

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_avatar() {
            return shop_avatar;
        }

        public void setShop_avatar(String shop_avatar) {
            this.shop_avatar = shop_avatar;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public String getBuyer_message() {
            return buyer_message;
        }

        public void setBuyer_message(String buyer_message) {
            this.buyer_message = buyer_message;
        }

        public static class GoodsListBean {
            private int cart_id;
            private int goods_id;
            private String goods_name;
            private String image;
            private int is_self;
            /**
             * Price is a String; a line total such as price "2.50" with goods_num 3 needs parsing
             * to reach 7.50.
             */
            private String price;
            private int sku_id;
            private String sku_name;
            /**
             * Quantity is an int here, unlike the String num in the order beans, so it can be
             * changed directly through setGoods_num.
             */
            private int goods_num;

            public int getCart_id() {
                return cart_id;
            }

            public void setCart_id(int cart_id) {
                this.cart_id = cart_id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getIs_self() {
                return is_self;
            }

            public void setIs_self(int is_self) {
                this.is_self = is_self;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getSku_id() {
                return sku_id;
            }

            public void setSku_id(int sku_id) {
                this.sku_id = sku_id;
            }

            public String getSku_name() {
                return sku_name;
            }

            public void setSku_name(String sku_name) {
                this.sku_name = sku_name;
            }

            public int getGoods_num() {
                return goods_num;
            }

            /**
             * No lower bound is checked, so zero or negative counts are stored as given.
             */
            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }
        }
    }
}
