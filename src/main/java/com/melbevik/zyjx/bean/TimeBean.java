/*
 * Holds recode and a list of strings in data, which starts empty and is returned directly by
 * getData.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class TimeBean {
    private int recode;
    private List<String> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<String> getData() {
        return data;
    }
}
