/*
 * Holds a list of DataBean module entries, each with an int id, a module name, a picture string
 * and an int template_id.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class FenleiBean {
    /**
     * Empty by default and returned without copying.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String module_name;
        private String module_pic;
        /**
         * An int that defaults to 0 when absent.
         */
        private int template_id;

        public int getId() {
            return id;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getModule_pic() {
            return module_pic;
        }

        public int getTemplate_id() {
            return template_id;
        }
    }
}
