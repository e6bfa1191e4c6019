package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.goodsRow;
import static backend.BackendServer.is;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.number;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.reply;
import static backend.BackendServer.route;
import static backend.BackendServer.state;

/** The backend stand-in's shop, shop-owner, payout, open-shop, ambassador and agent endpoints (see BackendServer). */
class ShopApi {

    static final int GOODS_PAGE = 6, ORDERS_PAGE = 10;
    static final String[] STATUS_NAMES = {"退款中", "待付款", "待发货", "已发货", "已收货", "已完成", "已关闭"};

    static void register() {
        route("api/Shop/shopInfo", ShopApi::shopInfo);
        route("api/Shop/shopgoodslist", ShopApi::shopGoods);
        route("api/Shop/follow", ShopApi::follow);
        route("api/shop/myshopinfo", ShopApi::myShopInfo);
        route("api/shop/editShopAddress", ShopApi::editAddress);
        route("api/shop/editShopPhone", ShopApi::editPhone);
        route("api/Acount/checkWithdrawPassword", p -> {
            JsonObject m = member(p);
            return m != null && !text(m, "withdraw_password").isEmpty() && text(m, "withdraw_password").equals(p.get("withdraw_password"))
                    ? ok(null) : fail(401, "提现密码错误");
        });
        route("zyadmin/Acount/setWithdrawPassword", ShopApi::setPassword);
        route("zyadmin/Index/indexCount", ShopApi::indexCount);
        route("zyadmin/Order/orderList", ShopApi::orderList);
        route("zyadmin/Goods/goodslist", ShopApi::myGoods);
        route("zyadmin/Goods/deleteGoods", p -> changeGoods(p, -1, "删除成功"));
        route("zyadmin/Goods/modifyGoodsOffline", p -> changeGoods(p, 0, "下架成功"));
        route("zyadmin/Goods/modifyGoodsOnline", p -> changeGoods(p, 1, "上架成功"));
        route("zyadmin/Acount/shopAccount", ShopApi::shopAccount);
        route("zyadmin/Acount/accountRecords", ShopApi::accountRecords);
        route("api/Acount/queryAlipayAcount", ShopApi::queryAlipay);
        route("api/Acount/shopBankAccountList", ShopApi::bankCards);
        route("api/Acount/addShopAccountBank", ShopApi::addBankCard);
        route("api/Acount/addAlipayAcount", ShopApi::addAlipay);
        route("api/acount/applyShopAccountWithdraw", ShopApi::withdraw);
        route("api/Shop/shopApply", ShopApi::shopApply);
        route("api/Shop/shopSalesPriceList", p -> {
            JsonObject data = new JsonObject();
            data.add("list", state.get("shop_prices"));
            return ok(data);
        });
        route("api/Shop/shopPay", ShopApi::shopPay);
        route("api/retail/getRetailMobileCheckcode", ShopApi::checkcode);
        route("api/retail/addAgent", ShopApi::addAgent);
        route("api/Retail/getShareH5", p -> share(p, "is_agent", "推广大使"));
        route("api/Agent/getShareH5", p -> share(p, "is_add_agent", "代理"));
        route("api/agent/isAddAgent", p -> {
            JsonObject m = member(p);
            if (m == null)
                return fail(401, "请先登录");
            JsonObject data = new JsonObject();
            data.add("isAddAgent", m.get("is_add_agent"));
            return ok(data);
        });
    }

    static String text(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // The shop the signed-in member owns, or null
    static JsonObject myShop(Map<String, String> p) {
        JsonObject m = member(p);
        return m == null || m.get("shop_id").getAsInt() == 0 ? null : find("shops", "shop_id", m.get("shop_id").getAsString());
    }

    private static List<JsonObject> shopGoodsOnShelf(String shopId, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("shop_id").getAsString().equals(shopId) && is(g, "state") && (flag == null || is(g, flag)))
                out.add(g);
        }
        return out;
    }

    private static JsonObject followOf(String memberId, String shopId) {
        for (JsonElement e : list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("member_id").getAsString().equals(memberId) && f.get("shop_id").getAsString().equals(shopId))
                return f;
        }
        return null;
    }

    // The page always carries data (the app reads it whatever the recode)
    private static JsonObject shopInfo(Map<String, String> p) {
        String shopId = p.get("shop_id");
        JsonObject shop = shopId == null ? null : find("shops", "shop_id", shopId);
        JsonObject m = member(p);
        JsonObject data = new JsonObject();
        data.addProperty("follow_state", shop != null && m != null && followOf(text(m, "member_id"), shopId) != null ? 1 : 0);
        data.addProperty("shop_name", shop == null ? "" : text(shop, "shop_name"));
        JsonArray goods = new JsonArray();
        if (shop != null)
            for (JsonObject g : shopGoodsOnShelf(shopId, "is_recommend"))
                goods.add(goodsRow(g));
        data.add("recommend_product", goods);
        return shop == null ? reply(401, "店铺不存在", data) : ok(data);
    }

    private static JsonObject shopGoods(Map<String, String> p) {
        List<JsonObject> all = shopGoodsOnShelf(String.valueOf(p.get("shop_id")), null);
        int from = (number(p, "page", 1) - 1) * GOODS_PAGE;
        JsonArray data = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + GOODS_PAGE; i++)
            data.add(goodsRow(all.get(i)));
        return data.size() == 0 ? fail(401, "没有更多数据了") : ok(data);
    }

    private static JsonObject follow(Map<String, String> p) {
        JsonObject m = member(p);
        String shopId = p.get("shop_id");
        if (m == null || shopId == null || find("shops", "shop_id", shopId) == null)
            return fail(401, "关注失败");
        JsonObject f = followOf(text(m, "member_id"), shopId);
        if ("1".equals(p.get("state")) && f == null) {
            f = new JsonObject();
            f.add("member_id", m.get("member_id"));
            f.addProperty("shop_id", Integer.parseInt(shopId));
            list("follows").add(f);
        } else if ("0".equals(p.get("state")) && f != null) {
            list("follows").remove(f);
        }
        return ok(null);
    }

    // Region names of the ids, from the regions list
    private static String[] regionNames(int province, int city, int district) {
        String[] names = {"", "", ""};
        for (JsonElement pr : list("regions")) {
            JsonObject po = pr.getAsJsonObject();
            if (po.get("province_id").getAsInt() != province)
                continue;
            names[0] = text(po, "province_name");
            for (JsonElement c : po.getAsJsonArray("city")) {
                JsonObject co = c.getAsJsonObject();
                if (co.get("city_id").getAsInt() != city)
                    continue;
                names[1] = text(co, "city_name");
                for (JsonElement d : co.getAsJsonArray("district"))
                    if (d.getAsJsonObject().get("district_id").getAsInt() == district)
                        names[2] = text(d.getAsJsonObject(), "district_name");
            }
        }
        return names;
    }

    private static JsonObject myShopInfo(Map<String, String> p) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return reply(401, "您还没有店铺", new JsonObject());
        JsonObject data = pick(shop, "shop_id", "shop_name", "shop_phone", "shop_address", "province_id", "city_id", "district_id");
        String[] names = regionNames(shop.get("province_id").getAsInt(), shop.get("city_id").getAsInt(), shop.get("district_id").getAsInt());
        data.addProperty("province_name", names[0]);
        data.addProperty("city_name", names[1]);
        data.addProperty("district_name", names[2]);
        return ok(data);
    }

    private static JsonObject editAddress(Map<String, String> p) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        String street = p.get("shop_address");
        int province = number(p, "province_id", 0), city = number(p, "city_id", 0), district = number(p, "district_id", 0);
        String[] names = regionNames(province, city, district);
        if (street == null || street.trim().isEmpty() || names[2].isEmpty())
            return fail(401, "请填写完整的地址");
        shop.addProperty("province_id", province);
        shop.addProperty("city_id", city);
        shop.addProperty("district_id", district);
        shop.addProperty("shop_address", street.trim());
        shop.addProperty("address", names[0] + names[1] + names[2] + street.trim());
        return ok(null);
    }

    private static JsonObject editPhone(Map<String, String> p) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        String phone = p.get("shop_phone");
        if (phone == null || !phone.matches("1\\d{10}"))
            return fail(401, "手机号不正确");
        shop.addProperty("shop_phone", phone);
        return ok(null);
    }

    // Sets the withdrawal password; once one is set, the old one must be given
    private static JsonObject setPassword(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String pw = p.get("withdraw_password");
        if (pw == null || !pw.matches("\\d{6}"))
            return fail(401, "请输入六位数字密码");
        String old = text(m, "withdraw_password");
        if (!old.isEmpty() && !old.equals(p.get("old_password")))
            return fail(401, "原密码错误");
        m.addProperty("withdraw_password", pw);
        return ok(null);
    }

    private static List<JsonObject> shopOrders(JsonObject shop, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("shop_id").getAsString().equals(text(shop, "shop_id")) && (status == null || status.isEmpty() || text(o, "order_status").equals(status)))
                out.add(o);
        }
        out.sort((a, b) -> text(b, "create_time").compareTo(text(a, "create_time")));
        return out;
    }

    private static JsonObject indexCount(Map<String, String> p) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        JsonObject data = new JsonObject();
        String[] keys = {"daifukuan", "daifahuo", "yifahuo", "yishouhuo", "yiwancheng", "yiguanbi", "tuikuanzhong", "yituikuan"};
        String[] statuses = {"0", "1", "2", "3", "4", "5", "-1", "-2"};
        for (int i = 0; i < keys.length; i++)
            data.addProperty(keys[i], shopOrders(shop, statuses[i]).size());
        data.addProperty("all_order", shopOrders(shop, null).size());
        int all = 0, sale = 0;
        for (JsonElement e : list("goods"))
            if (e.getAsJsonObject().get("shop_id").getAsString().equals(text(shop, "shop_id"))) {
                all++;
                if (is(e.getAsJsonObject(), "state"))
                    sale++;
            }
        data.addProperty("all_goods", all);
        data.addProperty("sale", sale);
        data.addProperty("shelf", all - sale);
        return ok(data);
    }

    private static JsonObject orderList(Map<String, String> p) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        List<JsonObject> orders = shopOrders(shop, p.get("order_status"));
        int from = (number(p, "page", 1) - 1) * ORDERS_PAGE;
        JsonArray rows = new JsonArray();
        for (int i = Math.max(from, 0); i < orders.size() && i < from + ORDERS_PAGE; i++) {
            JsonObject o = orders.get(i);
            JsonObject buyer = find("members", "member_id", text(o, "member_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_headimg", text(buyer, "user_headimg"));
            row.addProperty("user_name", text(buyer, "nick_name"));
            row.addProperty("status_name", STATUS_NAMES[Math.max(0, Math.min(o.get("order_status").getAsInt() + 1, STATUS_NAMES.length - 1))]);
            JsonArray items = new JsonArray();
            int num = 0;
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = find("goods", "goods_id", text(item, "goods_id"));
                JsonObject it = new JsonObject();
                it.addProperty("picture", g == null ? "" : text(g, "image"));
                it.addProperty("goods_name", g == null ? "" : text(g, "goods_name"));
                it.addProperty("sku_name", text(item, "sku_name"));
                it.addProperty("price", text(item, "price"));
                it.addProperty("num", text(item, "num"));
                items.add(it);
                num += item.get("num").getAsInt();
            }
            row.add("order_item_list", items);
            row.addProperty("goods_num", String.valueOf(num));
            row.addProperty("order_money", text(o, "order_money"));
            row.addProperty("shipping_money", o.has("shipping_money") ? text(o, "shipping_money") : "0.00");
            rows.add(row);
        }
        if (rows.size() == 0)
            return fail(401, "暂无订单");
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return ok(data);
    }

    private static JsonObject myGoods(Map<String, String> p) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        JsonArray data = new JsonArray();
        for (JsonElement e : list("goods"))
            if (e.getAsJsonObject().get("shop_id").getAsString().equals(text(shop, "shop_id")))
                data.add(pick(e.getAsJsonObject(), "goods_id", "image", "goods_name", "price", "stock", "state"));
        return data.size() == 0 ? fail(401, "暂无商品") : ok(data);
    }

    // Deletes (state -1) or sets the shelf state of the shop's own goods among goods_ids
    private static JsonObject changeGoods(Map<String, String> p, int state, String done) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        List<String> ids = Arrays.asList(String.valueOf(p.get("goods_ids")).split(","));
        List<JsonObject> hit = new ArrayList<>();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (ids.contains(text(g, "goods_id")) && g.get("shop_id").getAsString().equals(text(shop, "shop_id")))
                hit.add(g);
        }
        if (hit.isEmpty())
            return fail(401, "请选择商品");
        for (JsonObject g : hit) {
            if (state < 0)
                list("goods").remove(g);
            else
                g.addProperty("state", state);
        }
        return ok(null);
    }

    private static JsonObject shopAccount(Map<String, String> p) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        JsonObject data = new JsonObject();
        data.addProperty("balance", text(shop, "balance"));
        return ok(data);
    }

    // The shop's account records, newest first, grouped by day
    private static JsonObject accountRecords(Map<String, String> p) {
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("account_records"))
            if (e.getAsJsonObject().get("shop_id").getAsString().equals(text(shop, "shop_id")))
                rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> text(b, "create_time").compareTo(text(a, "create_time")));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject r : rows)
            days.computeIfAbsent(text(r, "create_time").substring(0, 10), d -> new JsonArray()).add(pick(r, "remark", "create_time", "money"));
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.getKey());
            o.add("value", d.getValue());
            data.add(o);
        }
        return data.size() == 0 ? fail(401, "暂无记录") : ok(data);
    }

    private static List<JsonObject> accounts(JsonObject m, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("bank_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("member_id").equals(m.get("member_id")) && a.get("type").getAsInt() == type)
                out.add(a);
        }
        return out;
    }

    private static int nextId(String name, String field) {
        int max = 0;
        for (JsonElement e : list(name))
            max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        return max + 1;
    }

    private static JsonObject queryAlipay(Map<String, String> p) {
        JsonObject m = member(p);
        List<JsonObject> a = m == null ? new ArrayList<>() : accounts(m, 1);
        if (a.isEmpty())
            return fail(401, "未绑定支付宝");
        JsonObject data = new JsonObject();
        data.add("bank_id", a.get(0).get("id"));
        data.add("account_number", a.get(0).get("account_number"));
        return ok(data);
    }

    // The bank cards, numbers shown by their last four digits
    private static JsonObject bankCards(Map<String, String> p) {
        JsonObject m = member(p);
        JsonArray rows = new JsonArray();
        if (m != null)
            for (JsonObject a : accounts(m, 2)) {
                JsonObject row = pick(a, "id", "bank_logo", "bank_name");
                String n = text(a, "account_number");
                row.addProperty("account_number", n.substring(Math.max(0, n.length() - 4)));
                rows.add(row);
            }
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        data.add("list", rows);
        return m == null ? reply(401, "请先登录", data) : ok(data);
    }

    private static JsonObject addBankCard(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String number = String.valueOf(p.get("account_number")).replace(" ", "");
        if (p.get("realname") == null || p.get("realname").trim().isEmpty() || !number.matches("\\d{12,19}"))
            return fail(401, "银行卡号不正确");
        if (p.get("mobile") == null || !p.get("mobile").matches("1\\d{10}"))
            return fail(401, "手机号不正确");
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId("bank_accounts", "id"));
        a.add("member_id", m.get("member_id"));
        a.addProperty("type", 2);
        JsonObject bank = state.getAsJsonObject("banks").getAsJsonObject(number.substring(0, 4));
        a.addProperty("bank_name", bank == null ? "银联储蓄卡" : text(bank, "bank_name"));
        a.addProperty("bank_logo", bank == null ? "images/bank_unionpay.png" : text(bank, "bank_logo"));
        a.addProperty("account_number", number);
        a.addProperty("realname", p.get("realname").trim());
        a.addProperty("mobile", p.get("mobile"));
        list("bank_accounts").add(a);
        return ok(null);
    }

    // One Alipay account a member: added, or changed when bank_id names it
    private static JsonObject addAlipay(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String account = p.get("alipay_acount");
        if (account == null || account.trim().isEmpty())
            return fail(401, "请输入支付宝账号");
        List<JsonObject> a = accounts(m, 1);
        if (!a.isEmpty() && !text(a.get(0), "id").equals(p.get("bank_id")))
            return fail(401, "已绑定支付宝账号");
        if (a.isEmpty() && p.get("bank_id") != null)
            return fail(401, "支付宝账号不存在");
        JsonObject acc = a.isEmpty() ? new JsonObject() : a.get(0);
        if (a.isEmpty()) {
            acc.addProperty("id", nextId("bank_accounts", "id"));
            acc.add("member_id", m.get("member_id"));
            acc.addProperty("type", 1);
            acc.addProperty("bank_name", "支付宝");
            acc.addProperty("bank_logo", "");
            list("bank_accounts").add(acc);
        }
        acc.addProperty("account_number", account.trim());
        return ok(null);
    }

    private static JsonObject withdraw(Map<String, String> p) {
        JsonObject m = member(p);
        JsonObject shop = myShop(p);
        if (shop == null)
            return fail(401, "您还没有店铺");
        if (text(m, "withdraw_password").isEmpty() || !text(m, "withdraw_password").equals(p.get("withdraw_password")))
            return fail(401, "提现密码错误");
        JsonObject account = find("bank_accounts", "id", String.valueOf(p.get("bank_account_id")));
        if (account == null || !account.get("member_id").equals(m.get("member_id")))
            return fail(401, "请选择提现账户");
        BigDecimal cash, balance = new BigDecimal(text(shop, "balance"));
        try {
            cash = new BigDecimal(String.valueOf(p.get("cash")).trim()).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (NumberFormatException e) {
            return fail(401, "请输入正确的提现金额");
        }
        if (cash.signum() <= 0)
            return fail(401, "请输入正确的提现金额");
        if (cash.compareTo(balance) > 0)
            return fail(401, "提现金额超出可提现余额");
        shop.addProperty("balance", balance.subtract(cash).setScale(2).toPlainString());
        JsonObject r = new JsonObject();
        r.add("shop_id", shop.get("shop_id"));
        r.addProperty("remark", "提现至" + text(account, "bank_name"));
        r.addProperty("create_time", now());
        r.addProperty("money", "-" + cash.toPlainString());
        list("account_records").add(r);
        return ok(null);
    }

    // An application to open a shop; the shop comes with its payment, which never completes here
    private static JsonObject shopApply(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        if (m.get("shop_id").getAsInt() != 0)
            return fail(401, "您已开通店铺");
        String name = p.get("shop_name"), phone = p.get("shop_phone"), street = p.get("shop_address");
        if (name == null || name.trim().isEmpty() || street == null || street.trim().isEmpty()
                || regionNames(number(p, "province_id", 0), number(p, "city_id", 0), number(p, "district_id", 0))[2].isEmpty())
            return fail(401, "数据不完整");
        if (phone == null || !phone.matches("1\\d{10}"))
            return fail(401, "手机号不正确");
        JsonObject a = new JsonObject();
        a.addProperty("apply_id", nextId("shop_applies", "apply_id"));
        a.add("member_id", m.get("member_id"));
        for (String f : new String[]{"shop_name", "shop_phone", "shop_address"})
            a.addProperty(f, p.get(f).trim());
        for (String f : new String[]{"province_id", "city_id", "district_id"})
            a.addProperty(f, number(p, f, 0));
        a.addProperty("pay_state", 0);
        list("shop_applies").add(a);
        JsonObject data = new JsonObject();
        data.addProperty("apply_id", a.get("apply_id").getAsString());
        return ok(data);
    }

    // Starts a payment (a shop application's, or the agent fee for apply_id 0); it stays unpaid
    private static JsonObject shopPay(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String apply = String.valueOf(p.get("apply_id"));
        if (!apply.equals("0")) {
            JsonObject a = find("shop_applies", "apply_id", apply);
            if (a == null || !a.get("member_id").equals(m.get("member_id")))
                return fail(401, "开店申请不存在");
        }
        if (!state.getAsJsonArray("shop_prices").contains(new JsonPrimitive(String.valueOf(p.get("amount")))))
            return fail(401, "请选择支付金额");
        int type = number(p, "pay_type", 0);
        if (type < 1 || type > 3)
            return fail(401, "请选择支付方式");
        JsonObject pay = new JsonObject();
        pay.addProperty("pay_id", nextId("payments", "pay_id"));
        pay.add("member_id", m.get("member_id"));
        pay.addProperty("apply_id", Integer.parseInt(apply));
        pay.addProperty("amount", p.get("amount"));
        pay.addProperty("pay_type", type);
        pay.addProperty("invoice_id", number(p, "invoice_id", 0));
        pay.addProperty("pay_state", 0);
        list("payments").add(pay);
        String out = "ZY" + pay.get("pay_id").getAsString();
        if (type == 2)
            return reply(400, "成功", new JsonPrimitive("app_id=stand-in&out_trade_no=" + out + "&total_amount=" + p.get("amount")));
        JsonObject data = new JsonObject();
        if (type == 1) {
            for (String f : new String[]{"appid", "partnerid", "noncestr", "sign"})
                data.addProperty(f, f + "-" + out);
            data.addProperty("prepayid", out);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            JsonObject order = new JsonObject();
            order.addProperty("MerOrderNo", out);
            order.addProperty("OrderAmt", new BigDecimal(p.get("amount")).movePointRight(2).intValue());
            data.add("niu_index_response", order);
        }
        return ok(data);
    }

    // Issues a code for the mobile; no SMS leaves this machine, so the reply carries it
    private static JsonObject checkcode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}"))
            return fail(401, "手机号不正确");
        String code = String.format("%06d", new Random().nextInt(1000000));
        state.getAsJsonObject("checkcodes").addProperty(mobile, code);
        return reply(400, "验证码已发送：" + code, null);
    }

    private static JsonObject addAgent(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String mobile = p.get("mobile");
        JsonObject codes = state.getAsJsonObject("checkcodes");
        if (mobile == null || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(p.get("checkcode")))
            return fail(401, "验证码错误");
        String name = p.get("retail_name");
        if (name == null || name.trim().isEmpty() || regionNames(number(p, "province_id", 0), number(p, "city_id", 0), 0)[1].isEmpty())
            return fail(401, "数据不完整");
        codes.remove(mobile);
        m.addProperty("is_agent", 1);
        m.addProperty("retail_name", name.trim());
        m.addProperty("retail_mobile", mobile);
        return reply(400, "申请成功", null);
    }

    private static JsonObject share(Map<String, String> p, String flag, String who) {
        JsonObject m = member(p);
        if (m == null || !is(m, flag))
            return fail(401, "您还不是" + who);
        String id = text(m, "member_id");
        JsonObject data = new JsonObject();
        data.addProperty("app_qrcode_url", "images/qrcode_" + flag + "_" + id + ".png");
        data.addProperty("h5_url", "h5/share.html?" + flag + "=" + id);
        data.addProperty("title", "邀请您加入" + text(m, "nick_name") + "的机械商城");
        data.addProperty("content", "新机、二手机、租赁、维修，一站购齐");
        data.addProperty("picture", "images/share.png");
        return ok(data);
    }
}
