/*
 * Wraps one DataBean with a consigner, a mobile, province, city and district names and a street
 * address, all Strings read through getters.
 */
package com.melbevik.zyjx.bean;

public class DizhiDetailBean {
    /**
     * Null until filled; callers must check getData() before reading any address part.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String consigner;
        private String mobile;
        private String province_name;
        private String city_name;
        private String district_name;
        /**
         * Address is held apart from the region names, so a full line needs them joined by the
         * caller.
         */
        private String address;

        public String getConsigner() {
            return consigner;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getAddress() {
            return address;
        }
    }
}
