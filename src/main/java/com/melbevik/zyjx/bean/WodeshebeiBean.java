/*
 * Holds int id, state and number plus name and price strings, with getters only and no recode
 * wrapper or list.
 */
package com.melbevik.zyjx.bean;

public class WodeshebeiBean {
    private int id;
    private int state;
    private String name;
    private String price;
    private int number;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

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
