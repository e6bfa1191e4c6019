/*
 * Holds one int type with a getter and no setter.
 */
package com.melbevik.zyjx.bean;

public class ZulinkehuBean {
    private int type;

    public int getType() {
        return type;
    }
}
