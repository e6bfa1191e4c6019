/*
 * Wraps one data string; with no setter, only reflection-based parsing can fill it.
 */
package com.melbevik.zyjx.bean;

public class AliPayBean {
    private String data;

    public String getData() {
        return data;
    }
}
