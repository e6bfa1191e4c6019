package com.melbevik.zyjx.bean;

public class WodeshebeiBean {
    private String name;
    private String price;
    private int number;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }
}
