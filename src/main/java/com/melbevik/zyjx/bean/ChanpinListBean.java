/*
 * Response shape for one goods detail: a recode plus a single DataBean holding the goods fields,
 * its shop, its spec and spec formats, attributes, a comment summary and a list of other goods.
 * Every nested type is a plain holder with getters only, so values come in solely through
 * reflection-based parsing. Every list field starts empty, so a missing array reads as an empty
 * list unless the parser writes null.
 */
package com.melbevik.zyjx.bean;

import java.util.ArrayList;
import java.util.List;

public class ChanpinListBean {
    private int recode;
    /**
     * A single object rather than a list, and it is null until a parser fills it.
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
         * goods_id is a String here, while ShopGoodsBean.goods_id is an int, so matching one
         * against the other needs a conversion such as Integer.parseInt.
         */
        private String goods_id;
        private String goods_name;
        /**
         * A list of image strings rather than one string, unlike ShopGoodsBean.image.
         */
        private List<String> image = new ArrayList<>();
        /**
         * price and shipping_fee are strings, so arithmetic on them needs parsing first; a value
         * like 12.50 would go through Double.parseDouble or BigDecimal.
         */
        private String price;
        private int point_exchange;
        private int point_exchange_type;
        private int picture_id;
        /**
         * is_collect is an int flag kept as read, and this class does not map it to a boolean.
         */
        private int is_collect;
        private String province_name;
        private String city_name;
        private String shipping_fee;
        private String service_str;
        /**
         * For a parser that matches keys to field names, descriptiion_h5 has to match the response
         * key letter for letter to be filled.
         */
        private String descriptiion_h5;
        /**
         * shop, spec and commend are single nested objects and stay null until a parser fills
         * them.
         */
        private ShopBean shop;
        private SpecBean spec;
        private List<GoodsAttrBean> goods_attr = new ArrayList<>();
        private CommendBean commend;
        private List<ShopGoodsBean> shop_goods = new ArrayList<>();
        private List<GoodsSpecFormatBean> goods_spec_format = new ArrayList<>();

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public List<String> getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public int getPoint_exchange() {
            return point_exchange;
        }

        public int getPoint_exchange_type() {
            return point_exchange_type;
        }

        public int getPicture_id() {
            return picture_id;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getService_str() {
            return service_str;
        }

        public String getDescriptiion_h5() {
            return descriptiion_h5;
        }

        public ShopBean getShop() {
            return shop;
        }

        public SpecBean getSpec() {
            return spec;
        }

        public List<GoodsAttrBean> getGoods_attr() {
            return goods_attr;
        }

        public CommendBean getCommend() {
            return commend;
        }

        public List<ShopGoodsBean> getShop_goods() {
            return shop_goods;
        }

        public List<GoodsSpecFormatBean> getGoods_spec_format() {
            return goods_spec_format;
        }

        public static class ShopBean {
            private int shop_id;
            private String shop_name;
            /**
             * Shop fields are strings, except the int shop_id.
             */
            private String shop_avatar;
            private String shop_phone;

            public int getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_avatar() {
                return shop_avatar;
            }

            public String getShop_phone() {
                return shop_phone;
            }
        }

        /**
         * SpecBean holds one spec name with its show_type and a list of values, each a name and a
         * data string.
         */
        public static class SpecBean {
            private String spec_name;
            private int show_type;
            private List<ValueBean> value = new ArrayList<>();

            public String getSpec_name() {
                return spec_name;
            }

            public int getShow_type() {
                return show_type;
            }

            public List<ValueBean> getValue() {
                return value;
            }

            /**
             * SpecBean.ValueBean holds only a name and a data string, with no ids.
             */
            public static class ValueBean {
                private String spec_value_name;
                private String spec_value_data;

                public String getSpec_value_name() {
                    return spec_value_name;
                }

                public String getSpec_value_data() {
                    return spec_value_data;
                }
            }
        }

        /**
         * Attribute entries pair attr_value with attr_value_name, and both are strings.
         */
        public static class GoodsAttrBean {
            private String attr_value;
            private String attr_value_name;

            public String getAttr_value() {
                return attr_value;
            }

            public String getAttr_value_name() {
                return attr_value_name;
            }
        }

        /**
         * CommendBean pairs an int count with one InfoBean of member name, head image and content
         * text, not with a list of comments.
         */
        public static class CommendBean {
            private int commend_nums;
            private InfoBean info;

            public int getCommend_nums() {
                return commend_nums;
            }

            public InfoBean getInfo() {
                return info;
            }

            public static class InfoBean {
                private String member_name;
                private String user_headimg;
                private String content;

                public String getMember_name() {
                    return member_name;
                }

                public String getUser_headimg() {
                    return user_headimg;
                }

                public String getContent() {
                    return content;
                }
            }
        }

        /**
         * ShopGoodsBean carries the same getters MainTejiaAdapter reads for its rows (image, goods
         * name, is_self, comment percent and count, price, shop name), plus an int goods_id.
         */
        public static class ShopGoodsBean {
            private int goods_id;
            private String goods_name;
            private String image;
            /**
             * is_self, comment_percent and comment_nums are ints; when concatenated to text as in
             * MainTejiaAdapter, a comment_percent of 98 becomes 98%好评.
             */
            private int is_self;
            private int comment_percent;
            private int comment_nums;
            private String price;
            private String shop_name;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getImage() {
                return image;
            }

            public int getIs_self() {
                return is_self;
            }

            public int getComment_percent() {
                return comment_percent;
            }

            public int getComment_nums() {
                return comment_nums;
            }

            public String getPrice() {
                return price;
            }

            public String getShop_name() {
                return shop_name;
            }
        }

        /**
         * GoodsSpecFormatBean lists one spec by id, name and show type, with its values in value.
         * Unlike SpecBean.ValueBean, each ValueBeanX repeats spec_id, spec_name and spec_show_type
         * alongside its own value fields.
         */
        public static class GoodsSpecFormatBean {
            private int spec_id;
            private String spec_name;
            private int spec_show_type;
            private List<ValueBeanX> value = new ArrayList<>();

            public int getSpec_id() {
                return spec_id;
            }

            public String getSpec_name() {
                return spec_name;
            }

            public int getSpec_show_type() {
                return spec_show_type;
            }

            public List<ValueBeanX> getValue() {
                return value;
            }

            /**
             * Each value carries its own int spec_value_id next to the repeated spec_id, and two
             * separate strings, spec_value_data and spec_value_data_src.
             */
            public static class ValueBeanX {
                private int spec_id;
                private String spec_name;
                private int spec_value_id;
                private String spec_value_name;
                private int spec_show_type;
                private String spec_value_data;
                private String spec_value_data_src;

                public int getSpec_id() {
                    return spec_id;
                }

                public String getSpec_name() {
                    return spec_name;
                }

                public int getSpec_value_id() {
                    return spec_value_id;
                }

                public String getSpec_value_name() {
                    return spec_value_name;
                }

                public int getSpec_show_type() {
                    return spec_show_type;
                }

                public String getSpec_value_data() {
                    return spec_value_data;
                }

                public String getSpec_value_data_src() {
                    return spec_value_data_src;
                }
            }
        }
    }
}
