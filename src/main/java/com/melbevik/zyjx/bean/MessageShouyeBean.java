/*
 * Holds an int recode and a DataBean whose only content is the two_week_ago_message list, each
 * entry carrying id, title, content, create_time and an is_read flag. Of all these values, only
 * is_read has a setter.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageShouyeBean {
    private int recode;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Starts as an empty ArrayList, so getTwo_week_ago_message yields a list rather than null
         * until the field is overwritten. The getter returns this same list, not a copy.
         */
        private List<TwoWeekAgoMessageBean> two_week_ago_message = new ArrayList<>();

        public List<TwoWeekAgoMessageBean> getTwo_week_ago_message() {
            return two_week_ago_message;
        }

        public static class TwoWeekAgoMessageBean {
            private int id;
            private String title;
            private String content;
            private String create_time;
            private int is_read;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getIs_read() {
                return is_read;
            }

            /**
             * Stores the given value as is, with no range check, so any int is kept.
             */
            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }
        }
    }
}
