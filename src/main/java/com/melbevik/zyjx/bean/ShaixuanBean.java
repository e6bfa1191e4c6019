/*
 * Holds recode and a list of DataBean groups, each pairing a name in attr_value_name with a list
 * of strings in attr_value. Both lists start empty, and the getters return them directly, so a
 * caller's edits change the bean itself.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class ShaixuanBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String attr_value_name;
        private List<String> attr_value = new ArrayList<>();

        public String getAttr_value_name() {
            return attr_value_name;
        }

        public List<String> getAttr_value() {
            return attr_value;
        }
    }
}
