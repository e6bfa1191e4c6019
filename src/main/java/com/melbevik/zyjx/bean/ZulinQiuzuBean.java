/*
 * Holds one name string, exposed only through a getter.
 */
package com.melbevik.zyjx.bean;

public class ZulinQiuzuBean {
    private String name;

    public String getName() {
        return name;
    }
}
