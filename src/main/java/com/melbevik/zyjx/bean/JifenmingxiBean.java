/*
 * Wraps one DataBean with int income and expenditure totals and a list of ListBean rows. Each row
 * has a cover picture, a goods name, an int from_type, a creation time and a number string.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class JifenmingxiBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Totals are ints set independently of the list; nothing here sums the rows to produce
         * them.
         */
        private int income;
        private int expenditure;
        /**
         * Starts empty, so a DataBean without rows still gives a list to iterate.
         */
        private List<ListBean> list = new ArrayList<>();

        public int getIncome() {
            return income;
        }

        public int getExpenditure() {
            return expenditure;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String pic_cover;
            private String goods_name;
            private int from_type;
            private String create_time;
            /**
             * A String, so any sign or decimal in it stays text until parsed.
             */
            private String number;

            public String getPic_cover() {
                return pic_cover;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public int getFrom_type() {
                return from_type;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
