package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.goodsRow;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.number;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.reply;
import static backend.BackendServer.route;

/** The backend stand-in's mine-tab endpoints: counts and the member's own lists (see BackendServer). */
class MineApi {

    // The state list of payout accounts (bank cards and Alipay), kept by the accounts endpoints
    static final String ACCOUNTS = "bank_accounts";

    static final int REVIEW_PAGE = 10;

    static void register() {
        route("api/my/myinfocount", MineApi::infoCount);
        route("api/member/collectGoodsList", MineApi::favourites);
        route("api/shop/followShopList", MineApi::followedShops);
        route("api/member/footprintList", MineApi::footprints);
        route("api/Member/commentOrderList", MineApi::reviewOrders);
        route("api/Member/deviceList", MineApi::devices);
        route("api/Member/deleteDevice", p -> devices(p, -1));
        route("api/Member/deviceOffline", p -> devices(p, 0));
        route("api/Member/deviceOnline", p -> devices(p, 1));
        route("api/Retailreport/getBonus", MineApi::bonus);
        route("api/Retailreport/withDrawList", MineApi::withdrawals);
        route("api/Retailreport/submitWithDraw", MineApi::submitWithdraw);
    }

    // The member's rows of a state list (in the list's order)
    private static List<JsonObject> mine(String name, JsonObject m) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(name))
            if (e.getAsJsonObject().get("member_id").equals(m.get("member_id")))
                rows.add(e.getAsJsonObject());
        return rows;
    }

    // The goods the member favourited, newest first
    private static JsonObject favourites(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        JsonArray data = new JsonArray();
        List<JsonObject> rows = mine("collects", m);
        for (int i = rows.size() - 1; i >= 0; i--)
            data.add(goodsRow(find("goods", "goods_id", rows.get(i).get("goods_id").getAsString())));
        return data.size() == 0 ? fail(401, "暂无收藏") : ok(data);
    }

    // The shops the member follows, each with the pictures of its goods on sale
    private static JsonObject followedShops(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        JsonArray data = new JsonArray();
        for (JsonObject f : mine("follows", m)) {
            JsonObject shop = find("shops", "shop_id", f.get("shop_id").getAsString());
            JsonObject o = pick(shop, "shop_id", "shop_name", "shop_avatar");
            JsonArray pictures = new JsonArray();
            for (JsonElement e : list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("shop_id").equals(shop.get("shop_id")) && g.get("state").getAsInt() == 1)
                    pictures.add(pick(g, "image"));
            }
            o.add("goods_picture", pictures);
            data.add(o);
        }
        return data.size() == 0 ? fail(401, "暂无关注") : ok(data);
    }

    // The goods the member opened, grouped by day, newest day first
    private static JsonObject footprints(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        Map<String, JsonArray> days = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject f : mine("footprints", m)) {
            JsonObject g = find("goods", "goods_id", f.get("goods_id").getAsString());
            JsonObject o = pick(g, "goods_id", "goods_name");
            o.add("pic_cover", g.get("image"));
            days.computeIfAbsent(f.get("date").getAsString(), d -> new JsonArray()).add(o);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.getKey());
            o.add("value", d.getValue());
            data.add(o);
        }
        return data.size() == 0 ? fail(401, "暂无足迹") : ok(data);
    }

    // The member's received (3), done (4) and closed (5) orders, newest first, paged; each goods row
    // carries what the member wrote on it ("" while not reviewed)
    private static JsonObject reviewOrders(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : mine("orders", m))
            if (Arrays.asList(3, 4, 5).contains(o.get("order_status").getAsInt()))
                orders.add(o);
        orders.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        int from = (number(p, "page", 1) - 1) * REVIEW_PAGE;
        JsonArray rows = new JsonArray();
        for (int i = Math.max(from, 0); i < orders.size() && i < from + REVIEW_PAGE; i++) {
            JsonArray lines = orders.get(i).getAsJsonArray("goods");
            JsonObject row = OrdersApi.row(orders.get(i));
            for (int j = 0; j < lines.size(); j++)
                row.getAsJsonArray("goods_list").get(j).getAsJsonObject().addProperty("content", written(m, lines.get(j).getAsJsonObject()));
            rows.add(row);
        }
        if (rows.size() == 0)
            return fail(401, "没有更多数据了");
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return ok(data);
    }

    // The member's review of an ordered goods: the one written on that order line, else on those goods
    private static String written(JsonObject m, JsonObject orderGoods) {
        String text = "";
        for (JsonObject c : mine("comments", m)) {
            if (c.has("order_goods_id") && c.get("order_goods_id").equals(orderGoods.get("order_goods_id")))
                return c.get("content").getAsString();
            if (!c.has("order_goods_id") && c.get("goods_id").equals(orderGoods.get("goods_id")))
                text = c.get("content").getAsString();
        }
        return text;
    }

    // The member's devices for appraisal
    private static JsonObject devices(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        JsonArray data = new JsonArray();
        for (JsonObject d : mine("devices", m))
            data.add(d);
        return data.size() == 0 ? fail(401, "暂无设备") : ok(data);
    }

    // Deletes (state -1) or takes off (0) / puts on (1) sale the member's devices of the comma list ids
    private static JsonObject devices(Map<String, String> p, int state) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
        int n = 0;
        for (JsonObject d : mine("devices", m)) {
            if (!ids.contains(d.get("id").getAsString()))
                continue;
            n++;
            if (state < 0)
                list("devices").remove(d);
            else
                d.addProperty("state", state);
        }
        return n == 0 ? fail(401, "请选择设备") : reply(400, "操作成功", null);
    }

    private static JsonObject bonus(Map<String, String> p) {
        JsonObject m = member(p);
        return m == null ? fail(401, "请先登录") : ok(pick(m, "bonus"));
    }

    // The member's bonus withdrawals by month, newest first, with the account each went to
    private static JsonObject withdrawals(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        List<JsonObject> rows = mine("bonus_withdraws", m);
        rows.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject w : rows)
            months.computeIfAbsent(w.get("create_time").getAsString().substring(0, 7), k -> new JsonArray())
                    .add(pick(w, "bank_logo", "bank_name", "create_time", "money", "state"));
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("month", e.getKey());
            o.add("value", e.getValue());
            data.add(o);
        }
        return data.size() == 0 ? fail(401, "暂无记录") : ok(data);
    }

    // A bonus withdrawal to one of the member's payout accounts: the amount leaves the balance and the
    // record waits for review (state 0)
    private static JsonObject submitWithdraw(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        if (!m.has("withdraw_password") || !m.get("withdraw_password").getAsString().equals(p.get("withdraw_password")))
            return fail(401, "提现密码错误");
        JsonObject account = null;
        for (JsonObject a : mine(ACCOUNTS, m))
            if (a.get("id").getAsString().equals(p.get("bank_id")))
                account = a;
        if (account == null)
            return fail(401, "请选择提现账户");
        BigDecimal cash, balance = new BigDecimal(m.get("bonus").getAsString());
        try {
            cash = new BigDecimal(p.getOrDefault("cash", "").trim());
        } catch (NumberFormatException e) {
            return fail(401, "请输入正确的金额");
        }
        if (cash.signum() <= 0 || cash.scale() > 2)
            return fail(401, "请输入正确的金额");
        if (cash.compareTo(balance) > 0)
            return fail(401, "可提现金额不足");
        m.addProperty("bonus", balance.subtract(cash).setScale(2).toPlainString());
        JsonObject w = new JsonObject();
        w.add("member_id", m.get("member_id"));
        w.add("bank_id", account.get("id"));
        w.add("bank_name", account.get("bank_name"));
        w.add("bank_logo", account.get("bank_logo"));
        w.addProperty("money", cash.setScale(2).toPlainString());
        w.addProperty("state", 0);
        w.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list("bonus_withdraws").add(w);
        return reply(400, "提现申请已提交，等待审核", null);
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
