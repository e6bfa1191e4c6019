/*
 * Has no recode field. data is a single DataBean holding an int count and a list of ListBean
 * entries with id, bank_logo, bank_name and account_number, and it stays null until assigned.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class YinhangkaListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stored apart from list, so nothing keeps it equal to list.size(). A count of 3 alongside
         * two entries is possible if the values are filled that way.
         */
        private int count;
        private List<ListBean> list = new ArrayList<>();

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String bank_logo;
            private String bank_name;
            private String account_number;

            public int getId() {
                return id;
            }

            public String getBank_logo() {
                return bank_logo;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getAccount_number() {
                return account_number;
            }
        }
    }
}
