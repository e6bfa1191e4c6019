/*
 * Holds six strings (name, time, price, date, type and address) with getters only and no recode
 * wrapper. Because price is a string, any numeric use needs parsing by the caller.
 */
package com.melbevik.zyjx.bean;

public class QiuzuListBean {
    private String name;
    private String time;
    private String price;
    private String date;
    private String type;
    private String address;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }
}
