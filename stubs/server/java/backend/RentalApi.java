package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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

/** The backend stand-in's rental endpoints: a rental shop's goods, rental orders and their payment (see BackendServer). */
class RentalApi {

    static void register() {
        route("api/rentgoods/goodsList", RentalApi::goods);
        route("api/rentorder/orderCreate", RentalApi::create);
        route("api/rentorder/myRentOrder", p -> orders(p, "member_id", member(p) == null ? "" : member(p).get("member_id").getAsString()));
        route("api/rentorder/shopRentOrder", p -> orders(p, "shop_id", RepairApi.shopOf(p)));
        route("api/rentorder/rentPay", RentalApi::pay);
    }

    private static JsonObject goods(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("rent_goods"))
            if (e.getAsJsonObject().get("shop_id").getAsString().equals(p.get("shop_id")))
                rows.add(e.getAsJsonObject());
        return RepairApi.page(rows, p);
    }

    // goods_id_str "goodsId:num:start:end", address_id: one unpaid order whose amount is deposit × num + rental × num × days (+ freight)
    private static JsonObject create(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String[] g = String.valueOf(p.get("goods_id_str")).split(":");
        JsonObject goods = g.length == 4 ? find("rent_goods", "goods_id", g[0]) : null;
        int nums, days;
        try {
            nums = Integer.parseInt(g[1]);
            LocalDate start = LocalDate.parse(g[2]), end = LocalDate.parse(g[3]);
            days = (int) ChronoUnit.DAYS.between(start, end) + 1;
            if (start.isBefore(LocalDate.now()))
                days = 0;
        } catch (RuntimeException e) {
            nums = days = 0;
        }
        if (goods == null || !goods.get("shop_id").getAsString().equals(p.get("shop_ids")) || nums < 1 || days < 1)
            return fail(401, "订单信息有误");
        BigDecimal amount = new BigDecimal(goods.get("deposit").getAsString()).multiply(BigDecimal.valueOf(nums))
                .add(new BigDecimal(goods.get("rental").getAsString()).multiply(BigDecimal.valueOf((long) nums * days)))
                .add(new BigDecimal(goods.get("freight").getAsString()));
        int id = 0;
        for (JsonElement e : list("rent_orders"))
            id = Math.max(id, e.getAsJsonObject().get("order_id").getAsInt());
        String no = RepairApi.now().replaceAll("\\D", "") + (id + 1);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id + 1);
        o.addProperty("pay_order_sn", "ZP" + no);
        o.add("member_id", m.get("member_id"));
        o.add("shop_id", goods.get("shop_id"));
        o.addProperty("order_status", 0);
        o.addProperty("pay_amount", amount.setScale(2).toPlainString());
        o.addProperty("address_id", number(p, "address_id", 0));
        o.addProperty("note", p.get("note") == null ? "" : p.get("note"));
        o.addProperty("create_time", RepairApi.now());
        o.addProperty("pay_time", "0000-00-00 00:00:00");
        JsonObject row = pick(goods, "goods_id", "rental", "deposit");
        row.addProperty("nums", nums);
        row.addProperty("start_time", g[2]);
        row.addProperty("end_time", g[3]);
        row.addProperty("days", days);
        row.addProperty("order_sn", "Z" + no);
        JsonArray rows = new JsonArray();
        rows.add(row);
        o.add("goods", rows);
        list("rent_orders").add(o);
        return ok(pick(o, "pay_amount", "pay_order_sn"));
    }

    // Orders of the member or of the member's shop, newest first, by status ("all" or one)
    private static JsonObject orders(Map<String, String> p, String by, String id) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("rent_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (id.isEmpty() || !o.get(by).getAsString().equals(id)
                    || !"all".equals(p.get("order_status")) && !o.get("order_status").getAsString().equals(p.get("order_status")))
                continue;
            JsonObject shop = find("shops", "shop_id", o.get("shop_id").getAsString());
            JsonObject row = pick(o, "order_status", "pay_amount", "address_id");
            row.add("shop_image", shop.get("shop_image"));
            row.add("shop_name", shop.get("shop_name"));
            JsonArray info = new JsonArray();
            for (JsonElement ge : o.getAsJsonArray("goods")) {
                JsonObject g = ge.getAsJsonObject(), goods = find("rent_goods", "goods_id", g.get("goods_id").getAsString());
                JsonObject r = pick(g, "rental", "nums", "deposit", "start_time", "end_time", "days", "order_sn");
                r.add("goods_name", goods.get("goods_name"));
                r.add("shop_image", goods.getAsJsonArray("image").get(0).getAsJsonObject().get("pic_cover"));
                r.add("create_time", o.get("create_time"));
                r.add("pay_time", o.get("pay_time"));
                info.add(r);
            }
            row.add("goodsinfo", info);
            rows.add(0, row);
        }
        return RepairApi.page(rows, p);
    }

    // Pays an unpaid order of the member, named by its pay order number or a goods' order number: answers the channel's pay data, the order stays unpaid
    private static JsonObject pay(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String sn = String.valueOf(p.get("pay_order_sn"));
        for (JsonElement e : list("rent_orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean named = o.get("pay_order_sn").getAsString().equals(sn);
            for (JsonElement g : o.getAsJsonArray("goods"))
                named |= g.getAsJsonObject().get("order_sn").getAsString().equals(sn);
            if (named && o.get("member_id").equals(m.get("member_id")))
                return o.get("order_status").getAsInt() != 0 ? fail(401, "订单不可支付")
                        : RepairApi.payData(p.get("pay_type"), o.get("pay_order_sn").getAsString(), o.get("pay_amount").getAsString());
        }
        return fail(401, "订单不存在");
    }
}
