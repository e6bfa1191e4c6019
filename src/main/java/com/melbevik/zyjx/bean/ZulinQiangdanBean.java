/*
 * Holds one int type, read through its getter and never set here.
 */
package com.melbevik.zyjx.bean;

public class ZulinQiangdanBean {
    private int type;

    public int getType() {
        return type;
    }
}
