package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.goodsRow;
import static backend.BackendServer.is;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.number;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.reply;
import static backend.BackendServer.route;

/** The backend stand-in's product endpoints: categories, lists, details, specs, favourites, cart adds, reviews (see BackendServer). */
class ProductsApi {

    static final int GOODS_PAGE = 4;

    static void register() {
        route("api/Goodscategory/category1", p -> ok(categories("0")));
        route("api/Goodscategory/category2", p -> ok(categories(p.get("pid"))));
        route("api/Goodscategory/getGoodsAttribute", ProductsApi::attributes);
        route("api/goods/brandList", ProductsApi::brands);
        route("api/goods/goodslist", ProductsApi::goodslist);
        route("api/goods/goodsinfo", ProductsApi::goodsinfo);
        route("api/goods/getSpecInfo", ProductsApi::specInfo);
        route("api/goods/addShoppingCart", ProductsApi::addToCart);
        route("api/member/collectionGoods", p -> collect(p, true));
        route("api/member/cancelCollGoods", p -> collect(p, false));
        route("api/Comment/goodsCommentList", ProductsApi::comments);
    }

    // The categories whose parent is pid (0 = the top level)
    private static JsonArray categories(String pid) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("categories"))
            if (e.getAsJsonObject().get("pid").getAsString().equals(pid))
                data.add(pick(e.getAsJsonObject(), "category_id", "category_name", "category_pic"));
        return data;
    }

    private static JsonObject attributes(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("attributes"))
            if (e.getAsJsonObject().get("module_id").getAsString().equals(p.get("module_id")))
                data.add(pick(e.getAsJsonObject(), "attr_value_name", "attr_value"));
        return data.size() == 0 ? fail(401, "暂无筛选条件") : ok(data);
    }

    // All brands, and the recommended ones again with their pictures
    private static JsonObject brands(Map<String, String> p) {
        JsonObject data = new JsonObject();
        JsonArray all = new JsonArray(), recommend = new JsonArray();
        for (JsonElement e : list("brands")) {
            JsonObject b = e.getAsJsonObject();
            all.add(pick(b, "brand_id", "brand_name"));
            if (is(b, "is_recommend"))
                recommend.add(pick(b, "brand_id", "brand_pic"));
        }
        data.add("brand_list", all);
        data.add("brand_recommend", recommend);
        return ok(data);
    }

    // Goods on sale; each filter sent with a value other than "", "0" or "-1" narrows the list.
    // point_exchange_type absent means the ordinary goods. sort: 1 price up, 2 price down, 3 most reviews, else newest.
    private static JsonObject goodslist(Map<String, String> p) {
        String keyword = p.get("keywords") == null ? "" : p.get("keywords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (is(g, "state") && g.get("goods_name").getAsString().contains(keyword)
                    && g.get("point_exchange_type").getAsInt() == number(p, "point_exchange_type", 0)
                    && matches(g, p, "module_id") && matches(g, p, "category_id_1")
                    && matches(g, p, "category_id_2") && matches(g, p, "brand_id"))
                found.add(goodsRow(g));
        }
        Comparator<JsonObject> order;
        switch (number(p, "sort", 0)) {
            case 1: order = Comparator.comparingDouble(o -> o.get("price").getAsDouble()); break;
            case 2: order = Comparator.<JsonObject>comparingDouble(o -> o.get("price").getAsDouble()).reversed(); break;
            case 3: order = Comparator.<JsonObject>comparingInt(o -> o.get("comment_nums").getAsInt()).reversed(); break;
            default: order = Comparator.<JsonObject>comparingInt(o -> o.get("goods_id").getAsInt()).reversed();
        }
        found.sort(order);
        int from = (Math.max(number(p, "page", 1), 1) - 1) * GOODS_PAGE;
        JsonArray data = new JsonArray();
        for (int i = from; i < found.size() && i < from + GOODS_PAGE; i++)
            data.add(found.get(i));
        return data.size() == 0 ? fail(401, "暂无商品") : ok(data);
    }

    private static boolean matches(JsonObject g, Map<String, String> p, String field) {
        String v = p.get(field);
        return v == null || v.isEmpty() || v.equals("0") || v.equals("-1") || g.get(field).getAsString().equals(v);
    }

    private static JsonObject goodsinfo(Map<String, String> p) {
        JsonObject g = find("goods", "goods_id", String.valueOf(p.get("goods_id")));
        if (g == null || !is(g, "state"))
            return fail(401, "商品不存在");
        String id = g.get("goods_id").getAsString();
        JsonObject d = pick(g, "goods_name", "price", "point_exchange", "point_exchange_type", "province_name", "city_name", "shipping_fee", "service_str");
        d.addProperty("goods_id", id);
        d.addProperty("picture_id", g.get("goods_id").getAsInt());
        JsonArray images = new JsonArray();
        images.add(g.get("image"));
        if (g.has("pictures"))
            images.addAll(g.getAsJsonArray("pictures"));
        d.add("image", images);
        d.addProperty("descriptiion_h5", "h5/goods" + id + ".html");
        d.add("shop", pick(find("shops", "shop_id", g.get("shop_id").getAsString()), "shop_id", "shop_name", "shop_avatar", "shop_phone"));

        JsonArray format = new JsonArray();
        for (JsonElement e : list("specs")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("goods_id").getAsString().equals(id))
                continue;
            if (format.size() == 0) {
                JsonObject spec = pick(s, "spec_name", "show_type", "value");
                d.add("spec", spec);
            }
            JsonObject f = pick(s, "spec_id", "spec_name");
            f.add("spec_show_type", s.get("show_type"));
            JsonArray values = new JsonArray();
            for (JsonElement v : s.getAsJsonArray("value")) {
                JsonObject o = v.getAsJsonObject().deepCopy();
                o.add("spec_id", s.get("spec_id"));
                o.add("spec_name", s.get("spec_name"));
                o.add("spec_show_type", s.get("show_type"));
                o.add("spec_value_data_src", o.get("spec_value_data"));
                values.add(o);
            }
            f.add("value", values);
            format.add(f);
        }
        d.add("goods_spec_format", format);

        JsonArray attrs = new JsonArray();
        JsonObject brand = find("brands", "brand_id", g.get("brand_id").getAsString());
        attrs.add(attr("品牌", brand == null ? "平台自营" : brand.get("brand_name").getAsString()));
        attrs.add(attr("类型", find("categories", "category_id", g.get("category_id_2").getAsString()).get("category_name").getAsString()));
        attrs.add(attr("所在地", g.get("province_name").getAsString() + g.get("city_name").getAsString()));
        d.add("goods_attr", attrs);

        // The review count and the newest review, an empty one when there is none
        List<JsonObject> reviews = reviews(id);
        JsonObject commend = new JsonObject();
        commend.addProperty("commend_nums", reviews.size());
        JsonObject info = new JsonObject();
        info.addProperty("member_name", "");
        info.addProperty("user_headimg", "");
        info.addProperty("content", "");
        if (!reviews.isEmpty())
            info = review(reviews.get(0), "member_name", "user_headimg");
        commend.add("info", info);
        d.add("commend", commend);

        JsonArray shopGoods = new JsonArray();
        for (JsonElement e : list("goods")) {
            JsonObject o = e.getAsJsonObject();
            if (o != g && is(o, "state") && o.get("shop_id").equals(g.get("shop_id")) && o.get("point_exchange_type").getAsInt() == 0)
                shopGoods.add(goodsRow(o));
        }
        d.add("shop_goods", shopGoods);

        JsonObject m = member(p);
        d.addProperty("is_collect", m != null && collected(m, id) != null ? 1 : 0);
        if (m != null) {
            JsonObject old = footprint(m, id);
            if (old != null)
                list("footprints").remove(old);
            JsonObject f = new JsonObject();
            f.add("member_id", m.get("member_id"));
            f.addProperty("goods_id", g.get("goods_id").getAsInt());
            f.addProperty("date", LocalDate.now().toString());
            list("footprints").add(f);
        }
        return ok(d);
    }

    private static JsonObject attr(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("attr_value_name", name);
        o.addProperty("attr_value", value);
        return o;
    }

    private static JsonObject footprint(JsonObject m, String goodsId) {
        for (JsonElement e : list("footprints")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("member_id").equals(m.get("member_id")) && f.get("goods_id").getAsString().equals(goodsId))
                return f;
        }
        return null;
    }

    private static JsonObject collected(JsonObject m, String goodsId) {
        for (JsonElement e : list("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("member_id").equals(m.get("member_id")) && c.get("goods_id").getAsString().equals(goodsId))
                return c;
        }
        return null;
    }

    private static JsonObject sku(Map<String, String> p) {
        for (JsonElement e : list("skus")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("goods_id").getAsString().equals(p.get("goods_id")) && s.get("attr_value_items").getAsString().equals(p.get("attr_value_items")))
                return s;
        }
        return null;
    }

    private static JsonObject specInfo(Map<String, String> p) {
        JsonObject s = sku(p);
        return s == null ? fail(401, "该规格不存在") : ok(pick(s, "sku_id", "sku_name", "stock", "price"));
    }

    // One more of the sku in the member's cart: the row of the same sku grows, else a new row
    private static JsonObject addToCart(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        JsonObject s = find("skus", "sku_id", String.valueOf(p.get("sku_id")));
        int num = number(p, "num", 1);
        if (s == null || !s.get("goods_id").getAsString().equals(p.get("goods_id")))
            return fail(401, "该规格不存在");
        if (num < 1 || num > s.get("stock").getAsInt())
            return fail(401, "商品库存不足");
        int max = 0;
        for (JsonElement e : list("carts")) {
            JsonObject c = e.getAsJsonObject();
            max = Math.max(max, c.get("cart_id").getAsInt());
            if (c.get("member_id").equals(m.get("member_id")) && c.get("sku_id").equals(s.get("sku_id"))) {
                c.addProperty("goods_num", c.get("goods_num").getAsInt() + num);
                return reply(400, "加入购物车成功", null);
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("cart_id", max + 1);
        c.add("member_id", m.get("member_id"));
        c.add("goods_id", s.get("goods_id"));
        c.add("sku_id", s.get("sku_id"));
        c.add("sku_name", s.get("sku_name"));
        c.addProperty("goods_num", num);
        list("carts").add(c);
        return reply(400, "加入购物车成功", null);
    }

    private static JsonObject collect(Map<String, String> p, boolean on) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        JsonObject g = find("goods", "goods_id", String.valueOf(p.get("goods_id")));
        if (g == null)
            return fail(401, "商品不存在");
        JsonObject c = collected(m, p.get("goods_id"));
        if (on) {
            if (c != null)
                return fail(401, "已收藏");
            c = new JsonObject();
            c.add("member_id", m.get("member_id"));
            c.add("goods_id", g.get("goods_id"));
            list("collects").add(c);
            return reply(400, "收藏成功", null);
        }
        if (c == null)
            return fail(401, "未收藏");
        list("collects").remove(c);
        return reply(400, "取消收藏成功", null);
    }

    // The goods' reviews, newest first
    private static List<JsonObject> reviews(String goodsId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("comments"))
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId))
                found.add(e.getAsJsonObject());
        found.sort(Comparator.<JsonObject, String>comparing(c -> c.get("create_time").getAsString()).reversed());
        return found;
    }

    private static JsonObject review(JsonObject c, String nameField, String headField) {
        JsonObject m = find("members", "member_id", c.get("member_id").getAsString());
        JsonObject o = new JsonObject();
        if (c.has("is_anonymous") && c.get("is_anonymous").getAsInt() == 1) {
            o.addProperty(nameField, "匿名用户");
            o.addProperty(headField, "");
        } else {
            o.add(nameField, m.get("nick_name"));
            o.add(headField, m.get("user_headimg"));
        }
        o.add("content", c.get("content"));
        return o;
    }

    private static JsonObject comments(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonObject c : reviews(p.get("goods_id")))
            data.add(review(c, "user_name", "image"));
        return ok(data);
    }
}
