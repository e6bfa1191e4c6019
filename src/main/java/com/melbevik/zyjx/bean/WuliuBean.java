/*
 * Holds an address string and a time string, each readable and settable, with no checks on what is
 * stored.
 */
package com.melbevik.zyjx.bean;

public class WuliuBean {
    private String address;
    private String time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
