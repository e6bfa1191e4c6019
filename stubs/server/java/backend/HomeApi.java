package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.goodsRow;
import static backend.BackendServer.is;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.number;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.route;
import static backend.BackendServer.state;

/** The backend stand-in's home-tab endpoints (see BackendServer). */
class HomeApi {

    static final int PRICE_HOT_PAGE = 6;

    static void register() {
        route("api/index/getCarousel", HomeApi::carousel);
        route("api/index/getLevel", HomeApi::level);
        route("api/index/getmodule", p -> {
            JsonArray data = new JsonArray();
            for (JsonElement m : list("modules"))
                data.add(pick(m.getAsJsonObject(), "id", "module_name", "module_pic", "template_id"));
            return ok(data);
        });
        route("api/index/advertisement1", p -> ok(state.getAsJsonObject("welfare")));
        route("api/index/advertisement2", HomeApi::liveOffers);
        route("api/index/recommend", p -> ok(goods("is_recommend")));
        route("api/index/assemble", p -> ok(goods("is_assemble")));
        route("api/index/insurance", p -> ok(list("insurers")));
        route("api/index/insuranceGoods", p -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : list("insurance_products"))
                if (e.getAsJsonObject().get("insurer_id").getAsString().equals(p.get("id")))
                    data.add(pick(e.getAsJsonObject(), "name", "introduction", "price", "image"));
            return ok(data);
        });
        route("api/index/shopService", HomeApi::repairShops);
        route("api/index/priceHot", HomeApi::priceHot);
        route("api/My/userinfo", HomeApi::userinfo);
        route("api/Message/noReadMessage", HomeApi::noReadMessage);
        route("api/retail/isGeneralize", HomeApi::isGeneralize);
        route("api/Address/getCity", HomeApi::cities);
        route("api/Index/getLngLat", HomeApi::lngLat);
        route("api/shop/stroll", p -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : list("modules")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("template_id").getAsInt() == 1) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", m.get("id").getAsString());
                    o.addProperty("module_name", m.get("module_name").getAsString());
                    data.add(o);
                }
            }
            return ok(data);
        });
    }

    private static JsonObject carousel(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("carousel")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("category_id_1").getAsString().equals(p.get("category_id_1")))
                data.add(pick(c, "type", "title", "link", "image"));
        }
        return ok(data);
    }

    // The industries: the top-level goods categories
    private static JsonObject level(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("categories"))
            if (e.getAsJsonObject().get("pid").getAsInt() == 0)
                data.add(pick(e.getAsJsonObject(), "category_id", "category_name", "category_pic"));
        return ok(data);
    }

    private static JsonObject liveOffers(Map<String, String> p) {
        JsonArray lists = new JsonArray();
        for (JsonElement e : list("live_offers"))
            if (e.getAsJsonObject().get("category_id").getAsString().equals(p.get("category_id")))
                lists.add(pick(e.getAsJsonObject(), "address"));
        if (lists.size() == 0)
            return fail(401, "暂无优惠");
        JsonObject data = new JsonObject();
        data.add("list", lists);
        return ok(data);
    }

    private static JsonArray goods(String flag) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (is(g, "state") && is(g, flag))
                data.add(goodsRow(g));
        }
        return data;
    }

    private static JsonObject priceHot(Map<String, String> p) {
        JsonArray all = goods("is_hot");
        int from = (number(p, "page", 1) - 1) * PRICE_HOT_PAGE;
        JsonArray data = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + PRICE_HOT_PAGE; i++)
            data.add(all.get(i));
        return data.size() == 0 ? fail(401, "没有更多数据了") : ok(data);
    }

    private static JsonObject repairShops(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("type").getAsInt() == 1) {
                JsonObject o = pick(s, "shop_id", "shop_name", "shop_description");
                o.add("image", s.get("shop_image"));
                data.add(o);
            }
        }
        return ok(data);
    }

    private static JsonObject userinfo(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "用户不存在");
        return ok(pick(m, "member_id", "user_headimg", "user_name", "nick_name", "shop_id"));
    }

    private static JsonObject noReadMessage(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        JsonObject data = new JsonObject();
        for (String type : new String[]{"pay_deliver", "sys", "im"}) {
            int n = 0;
            for (JsonElement e : list("messages")) {
                JsonObject msg = e.getAsJsonObject();
                if (msg.get("member_id").equals(m.get("member_id")) && msg.get("type").getAsString().equals(type) && !is(msg, "is_read"))
                    n++;
            }
            data.addProperty("noread_" + type + "_message", n);
        }
        return ok(data);
    }

    private static JsonObject isGeneralize(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        JsonObject data = pick(m, "is_agent");
        data.add("content", state.get("retail_content"));
        return ok(data);
    }

    private static JsonObject cities(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement pr : list("regions"))
            for (JsonElement c : pr.getAsJsonObject().getAsJsonArray("city")) {
                JsonObject o = pick(c.getAsJsonObject(), "city_id", "city_name", "zipcode", "sort");
                o.add("province_id", pr.getAsJsonObject().get("province_id"));
                data.add(o);
            }
        return ok(data);
    }

    private static JsonObject lngLat(Map<String, String> p) {
        for (JsonElement pr : list("regions"))
            for (JsonElement c : pr.getAsJsonObject().getAsJsonArray("city"))
                if (c.getAsJsonObject().get("city_name").getAsString().equals(p.get("city")))
                    return ok(pick(c.getAsJsonObject(), "lng", "lat"));
        return fail(401, "未找到该城市");
    }
}
