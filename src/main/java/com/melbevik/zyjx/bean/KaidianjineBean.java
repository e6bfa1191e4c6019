/*
 * Wraps one DataBean holding a plain list of strings.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class KaidianjineBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Empty by default and returned without copying.
         */
        private List<String> list = new ArrayList<>();

        public List<String> getList() {
            return list;
        }
    }
}
