/*
 * Five read-only strings for one listed item, name, pinpai, year, address and money, each with a
 * getter and no setter.
 */
package com.melbevik.zyjx.bean;

public class ZulinListBean {
    private String name;
    private String pinpai;
    private String year;
    private String address;
    private String money;

    public String getName() {
        return name;
    }

    public String getPinpai() {
        return pinpai;
    }

    public String getYear() {
        return year;
    }

    public String getAddress() {
        return address;
    }

    public String getMoney() {
        return money;
    }
}
