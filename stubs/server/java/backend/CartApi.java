package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;
import static backend.BackendServer.number;
import static backend.BackendServer.pick;
import static backend.BackendServer.reply;
import static backend.BackendServer.route;

/** The backend stand-in's cart, invoice, order-creation and order-payment endpoints (see BackendServer). */
class CartApi {

    static void register() {
        route("api/member/getShoppingCart", CartApi::cart);
        route("api/goods/updateCartGoodsNumber", CartApi::quantity);
        route("api/goods/deleteShoppingCartById", CartApi::delete);
        route("api/Invoice/queryInvoice", CartApi::invoice);
        route("api/Invoice/saveInvoice", CartApi::saveInvoice);
        route("api/Order/orderCreate", CartApi::orderCreate);
        route("api/Order/orderPay", CartApi::orderPay);
    }

    // The member's cart rows grouped by shop, shops and goods in the order of the rows (the app indexes them by position),
    // each at its sku's price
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
            row.add("price", find("skus", "sku_id", c.get("sku_id").getAsString()).get("price"));
            shop.getAsJsonArray("goods_list").add(row);
        }
        if (shops.isEmpty())
            return fail(401, "购物车暂无商品");
        JsonArray data = new JsonArray();
        for (JsonObject shop : shops.values())
            data.add(shop);
        return ok(data);
    }

    // Sets the quantity of one of the member's cart rows
    private static JsonObject quantity(Map<String, String> p) {
        JsonObject m = member(p);
        JsonObject c = find("carts", "cart_id", p.getOrDefault("cart_id", ""));
        int num = number(p, "num", 0);
        if (m == null || c == null || !c.get("member_id").equals(m.get("member_id")))
            return fail(401, "商品不存在");
        if (num < 1)
            return fail(401, "数量不能小于1");
        c.addProperty("goods_num", num);
        return reply(400, "修改成功", null);
    }

    // Deletes the member's cart rows named in cart_id_array ("15,16")
    private static JsonObject delete(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        List<String> ids = new ArrayList<>();
        for (String id : p.getOrDefault("cart_id_array", "").split(","))
            if (!id.trim().isEmpty())
                ids.add(id.trim());
        if (ids.isEmpty())
            return fail(401, "没有选择商品");
        int n = 0;
        for (Iterator<JsonElement> it = list("carts").iterator(); it.hasNext(); ) {
            JsonObject c = it.next().getAsJsonObject();
            if (c.get("member_id").equals(m.get("member_id")) && ids.contains(c.get("cart_id").getAsString())) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? fail(401, "商品不存在") : reply(400, "删除成功", null);
    }

    // The member's invoice title and tax number
    private static JsonObject invoice(Map<String, String> p) {
        JsonObject m = member(p);
        JsonObject i = m == null ? null : find("invoices", "member_id", m.get("member_id").getAsString());
        return i == null ? fail(401, "暂无发票信息") : ok(pick(i, "id", "name", "tax_no"));
    }

    // Saves the member's invoice title and tax number (one invoice a member)
    private static JsonObject saveInvoice(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty())
            return fail(401, "请填写发票抬头");
        JsonObject i = find("invoices", "member_id", m.get("member_id").getAsString());
        if (i == null) {
            i = new JsonObject();
            i.addProperty("id", list("invoices").size() + 1);
            i.add("member_id", m.get("member_id"));
            list("invoices").add(i);
        }
        i.addProperty("name", name);
        i.addProperty("tax_no", p.getOrDefault("tax_no", "").trim());
        return reply(400, "保存成功", pick(i, "id", "name", "tax_no"));
    }

    // Creates one unpaid order a shop: goods_sku_list_str "sku:num,sku:num;sku:num" in the shops' order of
    // shop_id_str "shop:0,shop:0"; buyer_message_str one message a shop. Answers the new order numbers as order_sn.
    private static JsonObject orderCreate(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String[] shops = p.getOrDefault("shop_id_str", "").split(",");
        String[] groups = p.getOrDefault("goods_sku_list_str", "").split(";", -1);
        String[] messages = p.getOrDefault("buyer_message_str", "").split(",", -1);
        if (shops.length != groups.length)
            return fail(401, "订单信息有误");
        int invoice = number(p, "invoice_id", 0);
        if (invoice != 0 && find("invoices", "id", String.valueOf(invoice)) == null)
            return fail(401, "发票不存在");
        List<JsonObject> orders = new ArrayList<>();
        int orderId = 0, goodsId = 0;
        for (JsonElement e : list("orders")) {
            orderId = Math.max(orderId, e.getAsJsonObject().get("order_id").getAsInt());
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("goods"))
                goodsId = Math.max(goodsId, g.getAsJsonObject().get("order_goods_id").getAsInt());
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // the order goes to the member's address address_id, or to the member's first when none is sent
        JsonObject to = null;
        for (JsonElement e : list("addresses"))
            if (e.getAsJsonObject().get("member_id").equals(m.get("member_id"))
                    && (p.containsKey("address_id") ? p.get("address_id").equals(e.getAsJsonObject().get("id").getAsString()) : to == null))
                to = e.getAsJsonObject();
        for (int i = 0; i < shops.length; i++) {
            String shopId = shops[i].split(":")[0];
            JsonArray goods = new JsonArray();
            BigDecimal money = BigDecimal.ZERO;
            for (String item : groups[i].split(",")) {
                String[] sn = item.split(":");
                JsonObject sku = sn.length == 2 ? find("skus", "sku_id", sn[0]) : null;
                int num = sn.length == 2 && sn[1].matches("\\d{1,6}") ? Integer.parseInt(sn[1]) : 0;
                if (sku == null || num < 1)
                    return fail(401, "商品或数量有误");
                JsonObject g = find("goods", "goods_id", sku.get("goods_id").getAsString());
                if (!g.get("shop_id").getAsString().equals(shopId))
                    return fail(401, "商品与店铺不符");
                if (num > sku.get("stock").getAsInt())
                    return fail(401, "库存不足");
                JsonObject row = pick(sku, "goods_id", "sku_id", "sku_name", "price");
                row.addProperty("order_goods_id", ++goodsId);
                row.addProperty("num", num);
                goods.add(row);
                money = money.add(new BigDecimal(sku.get("price").getAsString()).multiply(BigDecimal.valueOf(num)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("order_id", ++orderId);
            o.addProperty("order_no", now.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", orderId));
            o.add("member_id", m.get("member_id"));
            o.addProperty("shop_id", Integer.parseInt(shopId));
            o.addProperty("order_status", 0);
            o.addProperty("order_money", money.setScale(2).toPlainString());
            o.addProperty("invoice_id", invoice);
            o.addProperty("buyer_message", i < messages.length ? messages[i] : "");
            o.addProperty("create_time", now);
            if (to != null) {
                o.add("user_name", to.get("consigner"));
                o.add("receiver_mobile", to.get("mobile"));
                o.addProperty("address", AddressApi.text(to));
            }
            o.add("goods", goods);
            orders.add(o);
        }
        StringBuilder sn = new StringBuilder();
        for (JsonObject o : orders) {
            for (JsonElement g : o.getAsJsonArray("goods")) {
                JsonObject sku = find("skus", "sku_id", g.getAsJsonObject().get("sku_id").getAsString());
                sku.addProperty("stock", sku.get("stock").getAsInt() - g.getAsJsonObject().get("num").getAsInt());
            }
            list("orders").add(o);
            sn.append(sn.length() == 0 ? "" : ",").append(o.get("order_no").getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", sn.toString());
        return reply(400, "下单成功", data);
    }

    // Asks for payment of the member's unpaid orders: order_sn holds the order numbers from orderCreate
    // (state 1) or an order id (state 2). Answers the pay request of the channel (pay_type 1 WeChat, 2 Alipay,
    // 3 UnionPay) in the shape it reads; no payment is ever confirmed here, so the orders stay unpaid.
    private static JsonObject orderPay(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String field = "2".equals(p.get("state")) ? "order_id" : "order_no";
        BigDecimal money = BigDecimal.ZERO;
        String sn = p.getOrDefault("order_sn", "");
        for (String s : sn.split(",")) {
            JsonObject o = find("orders", field, s);
            if (o == null || !o.get("member_id").equals(m.get("member_id")) || o.get("order_status").getAsInt() != 0)
                return fail(401, "订单不存在或已支付");
            money = money.add(new BigDecimal(o.get("order_money").getAsString()));
        }
        String total = money.setScale(2).toPlainString();
        String type = p.getOrDefault("pay_type", "");
        if (type.equals("1")) {
            JsonObject d = new JsonObject();
            d.addProperty("appid", "wx0000000000000000");
            d.addProperty("partnerid", "1000000000");
            // WeChat Pay's app payment uses a prepayid issued by WeChat's order API and a sign
            // that the merchant key computes over the sorted request fields (MD5 or HMAC-SHA256).
            // Here both come from the order numbers alone: the prepayid is "wx" followed by the
            // numbers with the commas dropped, and the sign is the hex of Java's String.hashCode
            // over the numbers and the total.
            d.addProperty("prepayid", "wx" + sn.replace(",", ""));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", Integer.toHexString(sn.hashCode()));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", Integer.toHexString((sn + total).hashCode()));
            return ok(d);
        }
        if (type.equals("2"))
            return reply(400, "成功", new JsonPrimitive("out_trade_no=" + sn + "&total_amount=" + total + "&subject=订单支付"));
        if (type.equals("3")) {
            JsonObject order = new JsonObject();
            order.addProperty("MerOrderNo", sn);
            order.addProperty("OrderAmt", money.movePointRight(2).setScale(0).toPlainString());
            JsonObject d = new JsonObject();
            d.add("niu_index_response", order);
            return ok(d);
        }
        return fail(401, "请选择支付方式");
    }
}
