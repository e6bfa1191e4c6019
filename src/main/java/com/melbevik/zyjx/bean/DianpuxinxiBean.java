/*
 * Wraps one DataBean of shop contact details: id, name, phone, street address, and a province,
 * city and district each given both as an int id and as a name. Getters only; data is null until
 * set.
 */
package com.melbevik.zyjx.bean;

public class DianpuxinxiBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int shop_id;
        private String shop_name;
        /**
         * Phone is a String, so leading zeros or symbols survive unchanged.
         */
        private String shop_phone;
        private String shop_address;
        /**
         * The int ids default to 0 when absent, which a caller cannot tell apart from a real id of
         * 0.
         */
        private int province_id;
        private int city_id;
        private int district_id;
        private String province_name;
        private String city_name;
        private String district_name;

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_phone() {
            return shop_phone;
        }

        public String getShop_address() {
            return shop_address;
        }

        public int getProvince_id() {
            return province_id;
        }

        public int getCity_id() {
            return city_id;
        }

        public int getDistrict_id() {
            return district_id;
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
    }
}
