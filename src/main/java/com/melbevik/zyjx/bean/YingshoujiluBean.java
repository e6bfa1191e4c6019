/*
 * Groups records by month, like WodejiangjinListBean: data is a list of DataBean entries, each a
 * month string with a value list. Each ValueBean record holds user_headimg, mobile, create_time
 * and retail_money strings. A reader iterates the months, then each getValue(); both lists start
 * empty and are returned directly.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class YingshoujiluBean {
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
            private String user_headimg;
            private String mobile;
            private String create_time;
            private String retail_money;

            public String getUser_headimg() {
                return user_headimg;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getRetail_money() {
                return retail_money;
            }
        }
    }
}
