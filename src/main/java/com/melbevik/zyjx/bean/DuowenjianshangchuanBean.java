/*
 * Holds recode, a reinfo string and a list of strings, all read-only.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class DuowenjianshangchuanBean {
    private int recode;
    private String reinfo;
    /**
     * Empty list by default; entries are plain Strings with no further structure.
     */
    private List<String> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public String getReinfo() {
        return reinfo;
    }

    public List<String> getData() {
        return data;
    }
}
