/*
 * Holds recode and a list of DataBean entries that each carry only a name.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class JixingPaixuBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        /**
         * The only constructor takes the name, so entries can be built directly in code; there is
         * no no-argument constructor.
         */
        public DataBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
