/*
 * Holds recode and one DataBean with an int id, a name and a tax_no, exposed only through getters.
 */
package com.melbevik.zyjx.bean;

public class FapiaoxinxiBean {
    private int recode;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Kept as a String, so any leading zeros or letters survive.
         */
        private String tax_no;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTax_no() {
            return tax_no;
        }
    }
}
