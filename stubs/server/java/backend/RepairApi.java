package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.number;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.route;

/** The backend stand-in's repair endpoints: repair and rental shops near a place, cases, repair orders and payments (see BackendServer). */
class RepairApi {

    static final int PAGE = 10;

    static void register() {
        route("api/repairshop/getcategorylist", RepairApi::categories);
        route("api/repairshop/getshoplist", RepairApi::shops);
        route("api/repairshop/shopShare", p -> share(find("shops", "shop_id", p.get("shop_id")), "shop_name", "introduce"));
        route("api/repaircase/caseList", RepairApi::cases);
        route("api/repaircase/caseshare", p -> share(find("repair_cases", "id", p.get("case_id")), "title", "content"));
        route("api/repaircase/caseCommentList", RepairApi::comments);
        route("api/repaircase/caseagree", RepairApi::agree);
        route("api/repaircase/addCaseComment", RepairApi::addComment);
        route("api/repairorder/sendMessage", RepairApi::send);
        route("api/repairorder/messageList", p -> orders(p, "2".equals(p.get("user_type")) ? "shop" : "member", false));
        route("api/repairorder/getShopMessageList", p -> orders(p, "shop", false));
        route("api/repairorder/myMessageList", p -> orders(p, "shop", true));
        route("api/repairorder/changeMessageStatus", RepairApi::changeStatus);
        route("api/repairpay/repairpayList", RepairApi::pays);
        route("api/repairpay/repairPay", RepairApi::pay);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // One page (page, 10 rows) of a list; an empty page answers 401
    static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int from = (number(p, "page", 1) - 1) * PAGE;
        JsonArray data = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + PAGE; i++)
            data.add(all.get(i));
        return data.size() == 0 ? fail(401, "没有更多数据了") : ok(data);
    }

    // The member's own shop id as text, "" without one
    static String shopOf(Map<String, String> p) {
        JsonObject m = member(p);
        return m == null || m.get("shop_id").getAsInt() == 0 ? "" : m.get("shop_id").getAsString();
    }

    // The goods categories (second level) that shops of this type (1 repair, 2 rental) serve, by their main products
    private static JsonObject categories(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("pid").getAsInt() != 0 && !shopsOf(p.get("type"), c.get("category_name").getAsString()).isEmpty()) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("category_id"));
                o.add("name", c.get("category_name"));
                o.add("image", c.get("category_pic"));
                data.add(o);
            }
        }
        return ok(data);
    }

    private static List<JsonObject> shopsOf(String type, String category) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : list("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("type").getAsString().equals(type) && (category == null || s.get("main_product").getAsString().contains(category)))
                shops.add(s);
        }
        return shops;
    }

    // Great-circle distance in km between two "lng,lat" points
    static double km(String from, String to) {
        String[] a = from.split(","), b = to.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[1])), lat2 = Math.toRadians(Double.parseDouble(b[1]));
        double dLng = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // Shops of the type and category, nearest to lal first (shops without coordinates last, no distance)
    private static JsonObject shops(Map<String, String> p) {
        String lal = p.get("lal");
        if (lal == null || !lal.contains(","))
            return fail(401, "定位失败");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : shopsOf(p.get("type"), p.get("category_name"))) {
            JsonObject o = pick(s, "shop_id", "shop_name", "shop_image", "main_product", "introduce", "address", "work_time", "lal");
            o.add("shop_mobile", s.get("shop_phone"));
            boolean at = !s.get("lal").getAsString().isEmpty();
            o.addProperty("km", at ? km(lal, s.get("lal").getAsString()) : Double.MAX_VALUE);
            o.addProperty("distance", at ? String.format("%.2fkm", o.get("km").getAsDouble()) : "");
            rows.add(o);
        }
        rows.sort((x, y) -> Double.compare(x.get("km").getAsDouble(), y.get("km").getAsDouble()));
        JsonArray data = new JsonArray();
        for (JsonObject o : rows) {
            o.remove("km");
            data.add(o);
        }
        return ok(data);
    }

    private static JsonObject share(JsonObject o, String title, String content) {
        if (o == null)
            return fail(401, "内容不存在");
        JsonObject data = new JsonObject();
        data.add("h5_url", o.has("h5_url") ? o.get("h5_url") : new JsonPrimitive("h5/shop" + o.get("shop_id").getAsString() + ".html"));
        data.add("title", o.get(title));
        data.add("content", o.get(content));
        return ok(data);
    }

    private static JsonObject cases(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("repair_cases")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("shop_id").getAsString().equals(p.get("shop_id"))) {
                JsonObject o = pick(c, "id", "title", "image", "h5_url");
                o.addProperty("agree_nums", c.get("agree_nums").getAsString());
                rows.add(o);
            }
        }
        return page(rows, p);
    }

    // Newest first, with the commenter's avatar and name
    private static JsonObject comments(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("case_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("case_id").getAsString().equals(p.get("case_id"))) {
                JsonObject m = find("members", "member_id", c.get("member_id").getAsString());
                JsonObject o = new JsonObject();
                o.add("image", m.get("user_headimg"));
                o.add("user_name", m.get("nick_name"));
                o.add("content", c.get("content"));
                rows.add(0, o);
            }
        }
        return page(rows, p);
    }

    private static JsonObject agree(Map<String, String> p) {
        JsonObject c = find("repair_cases", "id", p.get("case_id"));
        if (c == null || !"1".equals(p.get("state")))
            return fail(401, "点赞失败");
        c.addProperty("agree_nums", c.get("agree_nums").getAsInt() + 1);
        return ok(null);
    }

    private static JsonObject addComment(Map<String, String> p) {
        JsonObject m = member(p);
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (m == null)
            return fail(401, "请先登录");
        if (find("repair_cases", "id", p.get("case_id")) == null || content.isEmpty())
            return fail(401, "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("case_id", number(p, "case_id", 0));
        c.add("member_id", m.get("member_id"));
        c.addProperty("content", content);
        c.addProperty("create_time", now());
        list("case_comments").add(c);
        return ok(null);
    }

    // A repair request to a shop, status 0 (to accept)
    private static JsonObject send(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        JsonObject shop = find("shops", "shop_id", p.get("shop_id"));
        if (shop == null || shop.get("type").getAsInt() != 1)
            return fail(401, "店铺不存在");
        int id = 0;
        for (JsonElement e : list("repair_orders"))
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("id", id + 1);
        o.add("member_id", m.get("member_id"));
        o.add("shop_id", shop.get("shop_id"));
        for (String f : new String[]{"title", "content", "address"})
            o.addProperty(f, p.get(f) == null ? "" : p.get(f));
        o.add("real_name", m.get("nick_name"));
        o.addProperty("lal", "");
        o.addProperty("status", 0);
        o.addProperty("create_time", now());
        list("repair_orders").add(o);
        return ok(null);
    }

    // Repair orders, newest first: the member's own, or those sent to the member's shop (only accepted ones, status 1-3, when accepted)
    private static JsonObject orders(Map<String, String> p, String by, boolean accepted) {
        String id = by.equals("shop") ? shopOf(p) : (member(p) == null ? "" : member(p).get("member_id").getAsString());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("repair_orders")) {
            JsonObject o = e.getAsJsonObject();
            int status = o.get("status").getAsInt();
            if (!id.isEmpty() && o.get(by + "_id").getAsString().equals(id) && (!accepted || status >= 1 && status <= 3)) {
                JsonObject row = pick(o, "id", "title", "status", "content", "create_time", "address", "real_name", "lal");
                row.add("shop_image", find("shops", "shop_id", o.get("shop_id").getAsString()).get("shop_image"));
                rows.add(0, row);
            }
        }
        return page(rows, p);
    }

    // 1 accept (from 0), 2 deliver (from 1), 3 done (from 2): by the shop's owner; 4 cancel (from 0 or 1): by the buyer
    private static JsonObject changeStatus(Map<String, String> p) {
        JsonObject o = find("repair_orders", "id", p.get("message_id"));
        int to = number(p, "status", -1), now = o == null ? -1 : o.get("status").getAsInt();
        if (o == null || member(p) == null)
            return fail(401, "订单不存在");
        boolean owner = o.get("shop_id").getAsString().equals(shopOf(p));
        boolean buyer = o.get("member_id").equals(member(p).get("member_id"));
        boolean allowed = to >= 1 && to <= 3 ? owner && now == to - 1 : to == 4 && buyer && now <= 1;
        if (!allowed)
            return fail(401, "订单状态已变更");
        o.addProperty("status", to);
        return ok(null);
    }

    // Paid repair payments of a type: made by the member (user_type 1, with the shop) or to the member's shop (2, with the payer)
    private static JsonObject pays(Map<String, String> p) {
        boolean mine = !"2".equals(p.get("user_type"));
        String id = mine ? (member(p) == null ? "" : member(p).get("member_id").getAsString()) : shopOf(p);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("repair_pays")) {
            JsonObject r = e.getAsJsonObject();
            if (!id.isEmpty() && r.get(mine ? "member_id" : "shop_id").getAsString().equals(id)
                    && r.get("type").getAsString().equals(p.get("type")) && r.get("paid").getAsInt() == 1) {
                JsonObject o = pick(r, "create_time", "amount");
                JsonObject s = find("shops", "shop_id", r.get("shop_id").getAsString());
                JsonObject m = find("members", "member_id", r.get("member_id").getAsString());
                o.add("shop_image", mine ? s.get("shop_image") : m.get("user_headimg"));
                o.add("shop_name", mine ? s.get("shop_name") : m.get("nick_name"));
                rows.add(0, o);
            }
        }
        return page(rows, p);
    }

    // A repair fee (type 1) or a difference (type 2) to a shop: recorded unpaid, answered with the channel's pay data
    private static JsonObject pay(Map<String, String> p) {
        JsonObject m = member(p);
        JsonObject shop = find("shops", "shop_id", p.get("shop_id"));
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (m == null)
            return fail(401, "请先登录");
        if (shop == null || amount <= 0 || !("1".equals(p.get("type")) || "2".equals(p.get("type"))))
            return fail(401, "金额有误");
        JsonObject r = new JsonObject();
        r.addProperty("pay_no", "RP" + System.currentTimeMillis());
        r.add("member_id", m.get("member_id"));
        r.add("shop_id", shop.get("shop_id"));
        r.addProperty("type", number(p, "type", 1));
        r.addProperty("amount", String.format("%.2f", amount));
        r.addProperty("pay_type", number(p, "pay_type", 1));
        r.addProperty("paid", 0);
        r.addProperty("create_time", now());
        list("repair_pays").add(r);
        return payData(p.get("pay_type"), r.get("pay_no").getAsString(), r.get("amount").getAsString());
    }

    // What a channel's SDK is handed: 1 WeChat's PayReq fields, 2 Alipay's order string, 3 ChinaPay's order; none of them pays here
    static JsonObject payData(String payType, String orderNo, String amount) {
        if ("2".equals(payType))
            return ok(new JsonPrimitive("out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=zyjx"));
        JsonObject data = new JsonObject();
        if ("3".equals(payType)) {
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", orderNo);
            order.addProperty("orderAmt", amount);
            data.add("niu_index_response", order);
            return ok(data);
        }
        String[][] req = {{"appid", "wx_standin"}, {"partnerid", "standin"}, {"prepayid", "prepay_" + orderNo},
                {"package", "Sign=WXPay"}, {"noncestr", orderNo}, {"timestamp", String.valueOf(System.currentTimeMillis() / 1000)}, {"sign", "standin"}};
        for (String[] kv : req)
            data.addProperty(kv[0], kv[1]);
        return ok(data);
    }
}
