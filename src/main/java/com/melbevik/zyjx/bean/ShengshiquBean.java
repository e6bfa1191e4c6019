/*
 * Models a three-level tree: data is a list of provinces (DataBean), each province holds a city
 * list (CityBean), and each city holds a district list (DistrictBean), with an int id and a name
 * at every level. A district is reached through
 * getData().get(i).getCity().get(j).getDistrict().get(k). Every list starts empty and there are no
 * setters, so the tree is filled only from outside the class.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class ShengshiquBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int province_id;
        private String province_name;
        private List<CityBean> city = new ArrayList<>();

        public int getProvince_id() {
            return province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public static class CityBean {
            private int city_id;
            private String city_name;
            private List<DistrictBean> district = new ArrayList<>();

            public int getCity_id() {
                return city_id;
            }

            public String getCity_name() {
                return city_name;
            }

            public List<DistrictBean> getDistrict() {
                return district;
            }

            public static class DistrictBean {
                private int district_id;
                private String district_name;

                public int getDistrict_id() {
                    return district_id;
                }

                public String getDistrict_name() {
                    return district_name;
                }
            }
        }
    }
}
