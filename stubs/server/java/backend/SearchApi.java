package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.goodsRow;
import static backend.BackendServer.is;
import static backend.BackendServer.list;
import static backend.BackendServer.number;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

/** The backend stand-in's goods search (see BackendServer). */
class SearchApi {

    static final int PAGE = 4;

    static void register() {
        route("api/Search/searchKeyWords", SearchApi::search);
    }

    // Goods on sale whose name holds the keywords, of the module if one is given and of the exchange type sent
    // (0 = bought with money); a page without hits answers 401, which shows the no-result image on page 1
    private static JsonObject search(Map<String, String> p) {
        String keywords = p.getOrDefault("keywords", "").trim();
        String module = p.getOrDefault("module_id", "");
        int exchange = number(p, "point_exchange_type", 0);
        int from = (number(p, "page", 1) - 1) * PAGE;
        JsonArray data = new JsonArray();
        int n = 0;
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (is(g, "state") && g.get("goods_name").getAsString().contains(keywords)
                    && (module.isEmpty() || g.get("module_id").getAsString().equals(module))
                    && g.get("point_exchange_type").getAsInt() == exchange && n++ >= from && data.size() < PAGE)
                data.add(goodsRow(g));
        }
        return data.size() == 0 ? fail(401, "没有找到相关商品") : ok(data);
    }
}
