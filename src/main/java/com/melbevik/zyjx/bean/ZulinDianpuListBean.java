/*
 * Holds a reply listing rentable goods: a status code, recode, and entries, each with goods and
 * shop ids, a name, a province and a city, and rental, deposit and freight amounts. Each entry
 * also carries an H5 description, a list of images giving cover addresses, and a list of
 * parameters that pair an attribute value with its name.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class ZulinDianpuListBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int goods_id;
        private int shop_id;
        private String goods_name;
        private String province_name;
        private String city_name;
        /**
         * Rental, deposit and freight are kept as strings, so any sum or comparison needs the
         * caller to parse them first.
         */
        private String rental;
        private String deposit;
        private String freight;
        private String descriptiion_h5;
        /**
         * Both lists start empty, so a new entry returns empty lists, not null, from getImage and
         * getParameter.
         */
        private List<ImageBean> image = new ArrayList<>();
        private List<ParameterBean> parameter = new ArrayList<>();

        public int getGoods_id() {
            return goods_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getRental() {
            return rental;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getFreight() {
            return freight;
        }

        public String getDescriptiion_h5() {
            return descriptiion_h5;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        public List<ParameterBean> getParameter() {
            return parameter;
        }

        public static class ImageBean {
            private String pic_cover;

            public String getPic_cover() {
                return pic_cover;
            }
        }

        /**
         * Two strings per parameter, attr_value and attr_value_name, read separately through their
         * getters.
         */
        public static class ParameterBean {
            private String attr_value;
            private String attr_value_name;

            public String getAttr_value() {
                return attr_value;
            }

            public String getAttr_value_name() {
                return attr_value_name;
            }
        }
    }
}
