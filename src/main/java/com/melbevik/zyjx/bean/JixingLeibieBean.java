/*
 * Holds recode and a list of DataBean entries, each an id and a module name; same shape as
 * MeiribiguangTopListBean.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class JixingLeibieBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is a String here, unlike the int ids in most sibling beans.
         */
        private String id;
        private String module_name;

        public String getId() {
            return id;
        }

        public String getModule_name() {
            return module_name;
        }
    }
}
