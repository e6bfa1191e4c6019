package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.number;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.route;
import static backend.BackendServer.state;

/**
 * The backend stand-in's points and fuel-card endpoints (see BackendServer). Points goods (point_exchange_type 1)
 * are paid with the member's "point", fuel-card goods (3) with its "oil_point"; api/Order/orderCreate is wrapped
 * so that an exchange spends them.
 */
class PointsApi {

    static final int PAGE = 10;

    static void register() {
        BackendServer.Api create = BackendServer.ROUTES.get("api/order/ordercreate");
        route("api/Order/orderCreate", p -> exchange(create, p));
        route("api/Integral/IntegralDetail", p -> {
            JsonObject m = member(p);
            if (m == null)
                return fail(401, "请先登录");
            JsonObject data = pick(m, "point");
            data.add("content", state.get("point_content"));
            return ok(data);
        });
        route("api/Integral/date", PointsApi::months);
        route("api/Integral/IntegralGoods", PointsApi::records);
        route("api/Member/myPointGoods", PointsApi::exchanges);
        route("api/integral/oiltotalintegral", p -> {
            JsonObject m = member(p);
            if (m == null)
                return fail(401, "请先登录");
            JsonObject data = new JsonObject();
            data.addProperty("total_point", m.get("oil_point").getAsString());
            return ok(data);
        });
        route("api/integral/oilPointDetail", p -> {
            JsonObject data = new JsonObject();
            data.add("content", state.get("oil_content"));
            return ok(data);
        });
        route("api/integral/oilPointList", PointsApi::oilRecords);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // A page (1-based) of rows, or null past the end
    private static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
        int from = (number(p, "page", 1) - 1) * PAGE;
        JsonArray data = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + PAGE; i++)
            data.add(rows.get(i));
        return data;
    }

    // The member's rows of a state list, newest first by create_time
    private static List<JsonObject> newest(String name, JsonObject m) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(name))
            if (e.getAsJsonObject().get("member_id").equals(m.get("member_id")))
                rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        return rows;
    }

    // The month tabs: data[0] is the first day after the newest month, then each month's first day, newest
    // first; the months are those with point records and the current one
    private static JsonObject months(Map<String, String> p) {
        TreeSet<String> months = new TreeSet<>();
        months.add(now().substring(0, 7));
        for (JsonElement e : list("point_records"))
            months.add(e.getAsJsonObject().get("create_time").getAsString().substring(0, 7));
        String last = months.last();
        int y = Integer.parseInt(last.substring(0, 4)), mo = Integer.parseInt(last.substring(5, 7));
        JsonArray data = new JsonArray();
        data.add(String.format("%04d-%02d-01", mo == 12 ? y + 1 : y, mo == 12 ? 1 : mo + 1));
        for (String month : months.descendingSet())
            data.add(month + "-01");
        return ok(data);
    }

    // The member's point records from start (inclusive) to end (exclusive), with the range's totals
    private static JsonObject records(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String start = p.getOrDefault("start", ""), end = p.getOrDefault("end", "");
        List<JsonObject> rows = new ArrayList<>();
        int income = 0, expenditure = 0;
        for (JsonObject r : newest("point_records", m)) {
            String time = r.get("create_time").getAsString();
            if (time.compareTo(start) < 0 || time.compareTo(end) >= 0)
                continue;
            rows.add(pick(r, "pic_cover", "goods_name", "from_type", "create_time", "number"));
            int n = Integer.parseInt(r.get("number").getAsString().replace("+", ""));
            if (n > 0)
                income += n;
            else
                expenditure -= n;
        }
        JsonArray list = page(rows, p);
        if (list.size() == 0 && number(p, "page", 1) > 1)
            return fail(401, "没有更多数据了");
        JsonObject data = new JsonObject();
        data.addProperty("income", income);
        data.addProperty("expenditure", expenditure);
        data.add("list", list);
        return ok(data);
    }

    // The member's exchanges (orders paid with points or fuel-card points), newest first, with their spec chips
    private static JsonObject exchanges(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newest("orders", m)) {
            if (!o.has("point_exchange"))
                continue;
            JsonObject og = o.getAsJsonArray("goods").get(0).getAsJsonObject();
            JsonObject row = pick(find("goods", "goods_id", og.get("goods_id").getAsString()), "image", "goods_name");
            row.add("point_exchange", o.get("point_exchange"));
            JsonArray chips = new JsonArray();
            for (String chip : og.get("sku_name").getAsString().split(";"))
                chips.add(chip);
            row.add("sku_name", chips);
            rows.add(row);
        }
        JsonArray data = page(rows, p);
        return data.size() == 0 ? fail(401, "暂无兑换") : ok(data);
    }

    private static JsonObject oilRecords(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : newest("oil_records", m))
            rows.add(pick(r, "type", "create_time", "point"));
        JsonArray data = page(rows, p);
        return data.size() == 0 ? fail(401, "暂无记录") : ok(data);
    }

    // An order of one points or fuel-card goods costs its points times the number and is paid with them at once
    // (status 1, to ship); too few points refuse it. Any other order goes to the wrapped route unchanged.
    private static JsonObject exchange(BackendServer.Api create, Map<String, String> p) {
        JsonObject m = member(p);
        String[] sn = p.getOrDefault("goods_sku_list_str", "").split(":");
        JsonObject sku = m == null || sn.length != 2 ? null : find("skus", "sku_id", sn[0]);
        JsonObject g = sku == null ? null : find("goods", "goods_id", sku.get("goods_id").getAsString());
        int type = g == null ? 0 : g.get("point_exchange_type").getAsInt();
        if (type != 1 && type != 3 || !sn[1].matches("\\d{1,6}"))
            return create.handle(p);
        String field = type == 1 ? "point" : "oil_point";
        int cost = g.get("point_exchange").getAsInt() * Integer.parseInt(sn[1]);
        if (m.get(field).getAsInt() < cost)
            return fail(401, type == 1 ? "积分不足" : "油卡积分不足");
        int last = 0;
        for (JsonElement e : list("orders"))
            last = Math.max(last, e.getAsJsonObject().get("order_id").getAsInt());
        JsonObject reply = create.handle(p);
        if (reply.get("recode").getAsInt() != 400)
            return reply;
        for (JsonElement e : list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("order_id").getAsInt() > last) {
                o.addProperty("point_exchange", cost);
                o.addProperty("order_status", 1);
            }
        }
        m.addProperty(field, m.get(field).getAsInt() - cost);
        JsonObject r = new JsonObject();
        r.add("member_id", m.get("member_id"));
        r.addProperty("create_time", now());
        if (type == 1) {
            r.add("goods_name", g.get("goods_name"));
            r.add("pic_cover", g.get("image"));
            r.addProperty("from_type", 1);
            r.addProperty("number", "-" + cost);
            list("point_records").add(r);
        } else {
            r.addProperty("type", 2);
            r.addProperty("point", cost);
            list("oil_records").add(r);
        }
        reply.addProperty("reinfo", "兑换成功");
        return reply;
    }
}
