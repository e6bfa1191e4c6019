/*
 * Response shape with a recode and one DataBean of five strings: app_qrcode_url, h5_url, title,
 * content and picture.
 */
package com.melbevik.zyjx.bean;

public class DashifenxiangBean {
    private int recode;
    /**
     * data is a single object, not a list, and it is null until a parser fills it, so reading the
     * URLs needs a null check first.
     */
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String app_qrcode_url;
        private String h5_url;
        private String title;
        private String content;
        private String picture;

        public String getApp_qrcode_url() {
            return app_qrcode_url;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPicture() {
            return picture;
        }
    }
}
