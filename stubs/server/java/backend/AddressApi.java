package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.number;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.reply;
import static backend.BackendServer.route;

/** The backend stand-in's delivery-address and region endpoints (see BackendServer). */
class AddressApi {

    static void register() {
        route("api/member/getMemberExpressAddressList", AddressApi::addresses);
        route("api/member/getMemberExpressAddressDetail", AddressApi::detail);
        route("api/member/addressInsert", AddressApi::insert);
        route("api/Address/getAddressList", p -> ok(list("regions")));
    }

    // The member's addresses, oldest first; always a list (the callers size it without a recode check)
    private static JsonObject addresses(Map<String, String> p) {
        JsonObject m = member(p);
        JsonArray data = new JsonArray();
        for (JsonElement e : list("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (m != null && a.get("member_id").equals(m.get("member_id"))) {
                JsonObject row = pick(a, "id", "consigner", "mobile");
                row.addProperty("address_str", text(a));
                data.add(row);
            }
        }
        return m == null ? reply(401, "请先登录", data) : ok(data);
    }

    // One of the member's addresses; always an object (the callers read it without a recode check)
    private static JsonObject detail(Map<String, String> p) {
        JsonObject m = member(p);
        int id = number(p, "address_id", -1);
        for (JsonElement e : list("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (m != null && a.get("member_id").equals(m.get("member_id")) && a.get("id").getAsInt() == id)
                return ok(pick(a, "consigner", "mobile", "province_name", "city_name", "district_name", "address"));
        }
        JsonObject none = new JsonObject();
        for (String f : new String[]{"consigner", "mobile", "province_name", "city_name", "district_name", "address"})
            none.addProperty(f, "");
        return reply(401, "地址不存在", none);
    }

    // Adds an address; the region ids are those of the region list ("0" when none was picked)
    private static JsonObject insert(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String consigner = p.getOrDefault("consigner", ""), mobile = p.getOrDefault("mobile", ""), address = p.getOrDefault("address", "");
        if (consigner.isEmpty() || address.isEmpty() || !mobile.matches("\\d{11}"))
            return fail(401, "信息不完整");
        int province = number(p, "province", 0), city = number(p, "city", 0), district = number(p, "district", 0);
        String[] names = {"", "", ""};
        for (JsonElement pe : list("regions")) {
            JsonObject pr = pe.getAsJsonObject();
            if (pr.get("province_id").getAsInt() != province)
                continue;
            names[0] = pr.get("province_name").getAsString();
            for (JsonElement ce : pr.getAsJsonArray("city")) {
                JsonObject c = ce.getAsJsonObject();
                if (c.get("city_id").getAsInt() != city)
                    continue;
                names[1] = c.get("city_name").getAsString();
                for (JsonElement de : c.getAsJsonArray("district"))
                    if (de.getAsJsonObject().get("district_id").getAsInt() == district)
                        names[2] = de.getAsJsonObject().get("district_name").getAsString();
            }
        }
        int id = 0;
        for (JsonElement e : list("addresses"))
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject a = new JsonObject();
        a.addProperty("id", id + 1);
        a.add("member_id", m.get("member_id"));
        a.addProperty("consigner", consigner);
        a.addProperty("mobile", mobile);
        a.addProperty("province", province);
        a.addProperty("city", city);
        a.addProperty("district", district);
        a.addProperty("province_name", names[0]);
        a.addProperty("city_name", names[1]);
        a.addProperty("district_name", names[2]);
        a.addProperty("address", address);
        list("addresses").add(a);
        return reply(400, "添加成功", null);
    }

    static String text(JsonObject a) {
        return a.get("province_name").getAsString() + a.get("city_name").getAsString()
                + a.get("district_name").getAsString() + a.get("address").getAsString();
    }
}
