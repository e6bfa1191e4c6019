/*
 * Holds one response as a plain mutable holder: an int recode, a string reinfo, and a nested
 * DataBean of int counts and money totals. Nothing is checked or derived here; each setter stores
 * its argument as given and each getter returns it. Unset numbers read as zero, and data reads as
 * null until setData is called, so callers must null-check getData before reading the counts.
 */
package com.melbevik.zyjx.bean;

/**
 * 订单页面的信息
 */
public class DingdantongjiBean {
    /**
     * Any int is accepted, including negatives; no value is treated specially inside this class.
     */
    private int recode;
    private String reinfo;
    /**
     * Stays null when no data was set, even if recode and reinfo were.
     */
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public void setRecode(int recode) {
        this.recode = recode;
    }

    public String getReinfo() {
        return reinfo;
    }

    public void setReinfo(String reinfo) {
        this.reinfo = reinfo;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Counts and totals grouped under the data field; like the outer class, it keeps no links
     * between fields, so no field is computed from the others.
     */
    public static class DataBean {
        /**
         * These eight status counts are independent ints; nothing requires them to add up to
         * all_order or any other field.
         */
        private int daifukuan;
        private int daifahuo;
        private int yifahuo;
        private int yishouhuo;
        private int yiwancheng;
        private int yiguanbi;
        private int tuikuanzhong;
        private int yituikuan;

        /**
         * Getter and setter names below keep the underscore of each field, so every property name
         * matches its field name exactly.
         */
        private int all_order;
        private int all_goods;
        private int sale;
        private int audit;
        private int shelf;
        private int warning;
        /**
         * Only curr_day_money and month_money are doubles and can hold fractions such as 12.5;
         * every other number in this class is an int.
         */
        private double curr_day_money;
        /**
         * Declared as int, so only whole numbers can be stored here; a value like 12.5 cannot be
         * passed to setYesterday_money without a cast that drops the fraction.
         */
        private int yesterday_money;
        private int yesterday_goods;
        private double month_money;
        private int month_goods;

        public int getDaifukuan() {
            return daifukuan;
        }

        public void setDaifukuan(int daifukuan) {
            this.daifukuan = daifukuan;
        }

        public int getDaifahuo() {
            return daifahuo;
        }

        public void setDaifahuo(int daifahuo) {
            this.daifahuo = daifahuo;
        }

        public int getYifahuo() {
            return yifahuo;
        }

        public void setYifahuo(int yifahuo) {
            this.yifahuo = yifahuo;
        }

        public int getYishouhuo() {
            return yishouhuo;
        }

        public void setYishouhuo(int yishouhuo) {
            this.yishouhuo = yishouhuo;
        }

        public int getYiwancheng() {
            return yiwancheng;
        }

        public void setYiwancheng(int yiwancheng) {
            this.yiwancheng = yiwancheng;
        }

        public int getYiguanbi() {
            return yiguanbi;
        }

        public void setYiguanbi(int yiguanbi) {
            this.yiguanbi = yiguanbi;
        }

        public int getTuikuanzhong() {
            return tuikuanzhong;
        }

        public void setTuikuanzhong(int tuikuanzhong) {
            this.tuikuanzhong = tuikuanzhong;
        }

        public int getYituikuan() {
            return yituikuan;
        }

        public void setYituikuan(int yituikuan) {
            this.yituikuan = yituikuan;
        }

        public int getAll_order() {
            return all_order;
        }

        public void setAll_order(int all_order) {
            this.all_order = all_order;
        }

        public int getAll_goods() {
            return all_goods;
        }

        public void setAll_goods(int all_goods) {
            this.all_goods = all_goods;
        }

        public int getSale() {
            return sale;
        }

        public void setSale(int sale) {
            this.sale = sale;
        }

        public int getAudit() {
            return audit;
        }

        public void setAudit(int audit) {
            this.audit = audit;
        }

        public int getShelf() {
            return shelf;
        }

        public void setShelf(int shelf) {
            this.shelf = shelf;
        }

        public int getWarning() {
            return warning;
        }

        public void setWarning(int warning) {
            this.warning = warning;
        }

        public double getCurr_day_money() {
            return curr_day_money;
        }

        /**
         * Stores the double unchanged, with no rounding to cents.
         */
        public void setCurr_day_money(double curr_day_money) {
            this.curr_day_money = curr_day_money;
        }

        public int getYesterday_money() {
            return yesterday_money;
        }

        /**
         * The parameter type is int, matching the field, so callers holding a double must convert
         * it first.
         */
        public void setYesterday_money(int yesterday_money) {
            this.yesterday_money = yesterday_money;
        }

        public int getYesterday_goods() {
            return yesterday_goods;
        }

        public void setYesterday_goods(int yesterday_goods) {
            this.yesterday_goods = yesterday_goods;
        }

        public double getMonth_money() {
            return month_money;
        }

        public void setMonth_money(double month_money) {
            this.month_money = month_money;
        }

        public int getMonth_goods() {
            return month_goods;
        }

        /**
         * Last accessor; like the others it overwrites the previous value with no range check.
         */
        public void setMonth_goods(int month_goods) {
            this.month_goods = month_goods;
        }
    }
}
