package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.route;

/** The backend stand-in's cart endpoints (see BackendServer). */
class CartApi {

    static void register() {
        route("api/member/getShoppingCart", CartApi::cart);
    }

    // The member's cart rows grouped by shop, shops and goods in the order of the rows (the app indexes them by position)
    private static JsonObject cart(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (JsonElement e : list("carts")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("member_id").equals(m.get("member_id")))
                continue;
            JsonObject g = find("goods", "goods_id", c.get("goods_id").getAsString());
            String shopId = g.get("shop_id").getAsString();
            JsonObject shop = shops.get(shopId);
            if (shop == null) {
                shop = pick(find("shops", "shop_id", shopId), "shop_id", "shop_name", "shop_avatar");
                shop.add("goods_list", new JsonArray());
                shops.put(shopId, shop);
            }
            JsonObject row = pick(c, "cart_id", "goods_id", "sku_id", "sku_name", "goods_num");
            row.add("goods_name", g.get("goods_name"));
            row.add("image", g.get("image"));
            row.add("is_self", g.get("is_self"));
            row.add("price", g.get("price"));
            shop.getAsJsonArray("goods_list").add(row);
        }
        if (shops.isEmpty())
            return fail(401, "购物车暂无商品");
        JsonArray data = new JsonArray();
        for (JsonObject shop : shops.values())
            data.add(shop);
        return ok(data);
    }
}
