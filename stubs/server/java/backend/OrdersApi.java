package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
import static backend.BackendServer.reply;
import static backend.BackendServer.route;

/**
 * The backend stand-in's buyer-order endpoints (see BackendServer): my orders, details, close, confirm receipt,
 * refund with its reasons, photo upload and goods reviews. Statuses: 0 to pay, 1 to ship, 2 shipped, 3 received
 * (to review), 4 done, 5 closed, -1 refunding (counted on the mine tab's after-sale row, not among my orders).
 */
class OrdersApi {

    static final int PAGE = 10;

    static void register() {
        route("api/Member/orderList", OrdersApi::orderList);
        route("zyadmin/Order/orderDetail", OrdersApi::orderDetail);
        route("zyadmin/Order/orderClose", p -> move(p, 0, 5, "订单已取消"));
        route("zyadmin/Order/orderReceipt", p -> move(p, 2, 3, "已确认收货"));
        route("zyadmin/Order/refundReason", p -> {
            JsonArray data = new JsonArray();
            for (JsonElement r : list("refund_reasons"))
                data.add(r);
            return ok(data);
        });
        route("zyadmin/Order/orderRefund", OrdersApi::refund);
        route("api/UploadFile/uploadMore", OrdersApi::upload);
        route("api/Comment/addGoodsEvaluate", OrdersApi::evaluate);
    }

    // The member's order with this order_id, or null
    private static JsonObject order(JsonObject m, Map<String, String> p) {
        JsonObject o = find("orders", "order_id", String.valueOf(number(p, "order_id", 0)));
        return o != null && o.get("member_id").equals(m.get("member_id")) ? o : null;
    }

    private static int status(JsonObject o) {
        return o.get("order_status").getAsInt();
    }

    // Newest first, by status ("all": every status but refunding), paged
    private static JsonObject orderList(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String status = p.get("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("member_id").equals(m.get("member_id")) && ("all".equals(status) ? status(o) >= 0 : String.valueOf(status(o)).equals(status)))
                rows.add(o);
        }
        rows.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        int from = (Math.max(number(p, "page", 1), 1) - 1) * PAGE;
        if (from >= rows.size())
            return fail(401, from == 0 ? "暂无订单" : "没有更多了");
        JsonArray data = new JsonArray();
        for (JsonObject o : rows.subList(from, Math.min(from + PAGE, rows.size())))
            data.add(row(o));
        return ok(data);
    }

    // An order as the lists show it (my orders, the review centre): its shop and its goods lines
    static JsonObject row(JsonObject o) {
        JsonObject row = pick(o, "order_id", "order_no", "shop_id", "order_status", "order_money", "invoice_id");
        JsonObject shop = find("shops", "shop_id", o.get("shop_id").getAsString());
        row.add("shop_name", shop.get("shop_name"));
        row.add("shop_avatar", shop.get("shop_avatar"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = goods(e.getAsJsonObject(), "image");
            g.add("order_goods_id", e.getAsJsonObject().get("order_goods_id"));
            g.add("sku_id", e.getAsJsonObject().get("sku_id"));
            goods.add(g);
        }
        row.add("goods_list", goods);
        return row;
    }

    // An order line as the lists show it: the goods' name and picture, price and number as text
    private static JsonObject goods(JsonObject line, String picture) {
        JsonObject g = find("goods", "goods_id", line.get("goods_id").getAsString());
        JsonObject o = new JsonObject();
        o.add("goods_name", g.get("goods_name"));
        o.add(picture, g.get("image"));
        o.add("sku_name", line.get("sku_name"));
        o.addProperty("price", line.get("price").getAsString());
        o.addProperty("num", line.get("num").getAsString());
        return o;
    }

    private static final String[] STATUS_NAMES = {"退款中", "待付款", "待发货", "待收货", "已收货", "已完成", "已关闭"};

    private static JsonObject orderDetail(Map<String, String> p) {
        JsonObject m = member(p);
        JsonObject o = m == null ? null : order(m, p);
        if (o == null)
            return fail(401, "订单不存在");
        JsonObject d = pick(o, "order_no", "order_money", "invoice_id", "create_time");
        d.addProperty("status_name", STATUS_NAMES[status(o) + 1]);
        d.addProperty("pay_time", text(o, "pay_time", ""));
        d.addProperty("user_name", text(o, "user_name", m.get("nick_name").getAsString()));
        d.addProperty("receiver_mobile", text(o, "receiver_mobile", m.get("user_name").getAsString()));
        d.addProperty("address", text(o, "address", ""));
        d.addProperty("shipping_fee", text(o, "shipping_fee", "0.00"));
        d.addProperty("shipping_type_name", text(o, "shipping_type_name", "快递配送"));
        JsonObject shop = find("shops", "shop_id", o.get("shop_id").getAsString());
        d.add("shop_name", shop.get("shop_name"));
        d.add("shop_avatar", shop.get("shop_avatar"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods"))
            goods.add(goods(e.getAsJsonObject(), "picture"));
        d.add("order_goods", goods);
        return ok(d);
    }

    private static String text(JsonObject o, String field, String absent) {
        return o.has(field) ? o.get(field).getAsString() : absent;
    }

    // Moves one of the member's orders from one status to the next
    private static JsonObject move(Map<String, String> p, int from, int to, String done) {
        JsonObject m = member(p);
        JsonObject o = m == null ? null : order(m, p);
        if (o == null)
            return fail(401, "订单不存在");
        if (status(o) != from)
            return fail(402, "订单状态已变更");
        o.addProperty("order_status", to);
        return reply(400, done, null);
    }

    // A refund for an order still to ship: the reason is the 1-based number of a listed reason
    private static JsonObject refund(Map<String, String> p) {
        int reason = number(p, "refund_reason", 0);
        if (reason < 1 || reason > list("refund_reasons").size())
            return fail(403, "请选择退款原因");
        JsonObject reply = move(p, 1, -1, "退款申请已提交");
        if (reply.get("recode").getAsInt() == 400)
            order(member(p), p).add("refund_reason", list("refund_reasons").get(reason - 1).getAsJsonObject().get("refund_reason"));
        return reply;
    }

    // Keeps one picture per file part (file1..fileN) and answers their paths
    private static JsonObject upload(Map<String, String> p) {
        int nums = number(p, "nums", 0);
        JsonArray uploads = list("uploads");
        JsonArray data = new JsonArray();
        for (int i = 1; i <= nums; i++) {
            String file = p.get("file" + i);
            if (file == null || file.isEmpty())
                return fail(401, "图片上传失败");
            String path = "images/upload/" + (uploads.size() + 1) + ".png";
            JsonObject u = new JsonObject();
            u.addProperty("path", path);
            u.addProperty("name", file);
            uploads.add(u);
            data.add(path);
        }
        if (data.size() == 0)
            return fail(401, "请选择图片");
        return reply(400, "上传成功", data);
    }

    // A review of one received order line; once every line has one the order is done
    private static JsonObject evaluate(Map<String, String> p) {
        JsonObject m = member(p);
        JsonObject o = m == null ? null : order(m, p);
        if (o == null)
            return fail(401, "订单不存在");
        if (status(o) != 3 && status(o) != 4)
            return fail(402, "订单未收货");
        String content = p.get("content");
        int type = number(p, "explain_type", 0);
        if (content == null || content.trim().isEmpty() || type < 1 || type > 3)
            return fail(403, "请填写评价内容");
        JsonObject line = null;
        for (JsonElement e : o.getAsJsonArray("goods"))
            if (e.getAsJsonObject().get("order_goods_id").getAsString().equals(p.get("order_goods_id")))
                line = e.getAsJsonObject();
        if (line == null)
            return fail(401, "商品不存在");
        if (reviewed(line))
            return fail(404, "已评价过该商品");
        JsonArray comments = list("comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", comments.size() + 1);
        c.add("goods_id", line.get("goods_id"));
        c.add("member_id", m.get("member_id"));
        c.addProperty("explain_type", type);
        c.addProperty("content", content);
        c.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.add("order_id", o.get("order_id"));
        c.add("order_goods_id", line.get("order_goods_id"));
        c.add("sku_id", line.get("sku_id"));
        c.addProperty("is_anonymous", number(p, "is_anonymous", 0));
        c.addProperty("imgs", p.getOrDefault("imgs", ""));
        comments.add(c);
        boolean all = true;
        for (JsonElement e : o.getAsJsonArray("goods"))
            all &= reviewed(e.getAsJsonObject());
        if (all)
            o.addProperty("order_status", 4);
        return reply(400, "评价成功", null);
    }

    private static boolean reviewed(JsonObject line) {
        for (JsonElement e : list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("order_goods_id") && c.get("order_goods_id").equals(line.get("order_goods_id")))
                return true;
        }
        return false;
    }
}
