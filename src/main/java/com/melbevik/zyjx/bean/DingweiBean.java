/*
 * Holds a list of DataBean city entries, each with city and province ids, a name, a zipcode and a
 * sort value, readable only through getters.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class DingweiBean {
    /**
     * Empty by default. getData() returns this list itself, so a caller's add or sort changes the
     * bean.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int city_id;
        private int province_id;
        private String city_name;
        private String zipcode;
        private int sort;

        public int getCity_id() {
            return city_id;
        }

        public int getProvince_id() {
            return province_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getZipcode() {
            return zipcode;
        }

        public int getSort() {
            return sort;
        }
    }
}
