/*
 * Holds recode and one DataBean with two lists. BrandListBean entries pair a brand id with a name,
 * and BrandRecommendBean entries pair a brand id with a picture.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class JixingPinpaiBean {
    private int recode;
    /**
     * Null until filled, so getData() needs a check before either list is read.
     */
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both lists start empty, so either can be read without a null check when left unset.
         */
        private List<BrandListBean> brand_list = new ArrayList<>();
        private List<BrandRecommendBean> brand_recommend = new ArrayList<>();

        public List<BrandListBean> getBrand_list() {
            return brand_list;
        }

        public List<BrandRecommendBean> getBrand_recommend() {
            return brand_recommend;
        }

        public static class BrandListBean {
            private int brand_id;
            private String brand_name;

            public int getBrand_id() {
                return brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }
        }

        /**
         * Shares brand_id with BrandListBean, so the same id can appear in both lists; nothing
         * here links or deduplicates them.
         */
        public static class BrandRecommendBean {
            private int brand_id;
            private String brand_pic;

            public int getBrand_id() {
                return brand_id;
            }

            public String getBrand_pic() {
                return brand_pic;
            }
        }
    }
}
