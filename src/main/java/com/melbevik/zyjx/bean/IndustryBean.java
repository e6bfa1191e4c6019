/*
 * Holds a list of DataBean category entries with the same id, name and picture fields as
 * FenleiYijiBean.DataBean.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class IndustryBean {
    /**
     * Empty by default; the getter returns this list itself.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int category_id;
        private String category_name;
        private String category_pic;

        public int getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_pic() {
            return category_pic;
        }
    }
}
