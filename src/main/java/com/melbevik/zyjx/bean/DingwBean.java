/*
 * Mutable city record with getter and setter pairs for a city id, province id, city name, zipcode
 * and sort value. It has the same fields as DingweiBean.DataBean, but here each field can be
 * written.
 */
package com.melbevik.zyjx.bean;

public class DingwBean {
    private int city_id;
    private int province_id;
    private String city_name;
    private String zipcode;
    /**
     * This class does no ordering by it; it only stores and returns it.
     */
    private int sort;

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
