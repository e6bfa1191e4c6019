/*
 * Groups records by month: data is a list of DataBean entries, each with a month string and a
 * value list of ValueBean records holding bank_logo, bank_name, create_time, money and an int
 * state. A reader iterates the months first, then each getValue() list. Both lists start empty.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class WodejiangjinListBean {
    private int recode;
    private List<DataBean> data = new ArrayList<>();

    public int getRecode() {
        return recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String month;
        private List<ValueBean> value = new ArrayList<>();

        public String getMonth() {
            return month;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public static class ValueBean {
            private String bank_logo;
            private String bank_name;
            private String create_time;
            /**
             * money is a string, so summing a month's records requires parsing each value.
             */
            private String money;
            private int state;

            public String getBank_logo() {
                return bank_logo;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMoney() {
                return money;
            }

            public int getState() {
                return state;
            }
        }
    }
}
