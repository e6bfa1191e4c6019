/*
 * Holds an int recode and a DataBean of profile values: member_id, user_headimg, user_name and
 * nick_name as strings, and shop_id as an int. With no setters, these keep Java defaults (0 or
 * null) unless assigned from outside the class.
 */
package com.melbevik.zyjx.bean;

public class MyInfoBean {
    private int recode;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String member_id;
        private String user_headimg;
        private String user_name;
        private int shop_id;
        private String nick_name;

        public String getMember_id() {
            return member_id;
        }

        public String getUser_headimg() {
            return user_headimg;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getNick_name() {
            return nick_name;
        }
    }
}
