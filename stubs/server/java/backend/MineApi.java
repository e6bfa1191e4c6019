package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BackendServer.route;

/** The backend stand-in's mine-tab endpoints (see BackendServer). */
class MineApi {

    static void register() {
        route("api/my/myinfocount", MineApi::infoCount);
    }

    // The counts of the mine tab; a visitor gets zeros (the tab reads data whatever the recode)
    private static JsonObject infoCount(Map<String, String> p) {
        JsonObject m = member(p);
        String id = m == null ? "" : m.get("member_id").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("goods_collect", count("collects", id));
        data.addProperty("shop_follow", count("follows", id));
        data.addProperty("goods_history", count("footprints", id));
        data.addProperty("article", count("articles", id));
        data.addProperty("no_pay", orders(id, 0));
        data.addProperty("no_send", orders(id, 1));
        data.addProperty("send", orders(id, 2));
        data.addProperty("comment", orders(id, 3));
        data.addProperty("refund", orders(id, -1));
        return m == null ? reply(401, "请先登录", data) : ok(data);
    }

    private static int count(String name, String memberId) {
        int n = 0;
        for (JsonElement e : list(name))
            if (e.getAsJsonObject().get("member_id").getAsString().equals(memberId))
                n++;
        return n;
    }

    // Order statuses: 0 to pay, 1 to ship, 2 shipped, 3 received (to review), 4 done, 5 closed, -1 refunding
    private static int orders(String memberId, int status) {
        int n = 0;
        for (JsonElement e : list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("member_id").getAsString().equals(memberId) && o.get("order_status").getAsInt() == status)
                n++;
        }
        return n;
    }
}
