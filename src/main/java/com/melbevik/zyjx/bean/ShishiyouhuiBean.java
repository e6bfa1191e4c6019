/*
 * Holds recode and a DataBean whose list of ListBean entries each carry an address list, where
 * every AddressBean holds a single image string. Reaching an image takes getData().getList(), then
 * getAddress() on each entry, then getImage(). The data field itself has no initializer and stays
 * null until set.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class ShishiyouhuiBean {
    private int recode;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private List<AddressBean> address = new ArrayList<>();

            public List<AddressBean> getAddress() {
                return address;
            }

            public static class AddressBean {
                private String image;

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
