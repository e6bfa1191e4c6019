/*
 * The outer class has no fields of its own. It only nests DataBean, which carries an image, a
 * goods name and a price, all as Strings.
 */
package com.melbevik.zyjx.bean;

public class FaxiangengduohaohuoBean {

    public static class DataBean {
        private String image;
        private String goods_name;
        private String price;

        public String getImage() {
            return image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
