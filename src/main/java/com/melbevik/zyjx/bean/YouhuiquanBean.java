/*
 * Holds one price as a double, readable and settable.
 */
package com.melbevik.zyjx.bean;

public class YouhuiquanBean {
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
