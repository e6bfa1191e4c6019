package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had: a small in-process HTTP server on 127.0.0.1 at the port of
 * the app's setting (system property zyjx.server, as utils.Contact reads it). POST form bodies (url-encoded or
 * multipart) are routed case-insensitively by path and answered with JSON {recode, reinfo, data} (400 = success)
 * from in-memory state loaded from /seed.json (logins are listed there). GET also serves a placeholder PNG for any
 * path under images/ and the HTML pages the app opens in WebViews (privacy page, api/login/xieyi, h5/...); the
 * seed's relative paths (images/..., h5/...) are answered as full URLs under this server.
 * Paths invented here (the app needs them but names none):
 *   h5/...  HTML pages that the seed's links point at
 *   api/shop/editShopAddress, api/shop/editShopPhone  save the owner's shop address (region ids, street) / phone
 *   zyadmin/Acount/setWithdrawPassword  set the withdrawal password (old_password once one is set)
 *   zyadmin/Acount/shopAccount, zyadmin/Acount/accountRecords  the shop's balance / its records by day
 *   api/Shop/shopApply  an application to open a shop (answers its apply_id, which shopPay takes)
 *   api/Message/messageList (member_id), api/Message/readMessage (member_id, id)  the message centre
 *   api/index/insurance, api/index/insuranceGoods (id)  insurance companies and a company's products
 *   api/member/collectGoodsList, api/shop/followShopList, api/member/footprintList  the member's favourites,
 *           followed shops and footprints (MineApi)
 *   api/Member/commentOrderList  the member's received, done and closed orders for the review centre (MineApi)
 *   api/Member/deviceList, deleteDevice, deviceOnline, deviceOffline  the member's devices for appraisal (MineApi)
 *   api/Retailreport/getBonus, withDrawList  the bonus balance and the bonus withdrawals by month (MineApi)
 *   api/integral/oilPointList  the member's fuel-card point records, given and spent (PointsApi)
 *   api/repairshop/getcategorylist  the repair (type 1) or rental (type 2) categories
 *   api/repaircase/addCaseComment, api/repairpay/repairPay  a case comment; a repair fee or difference payment
 *   api/rentgoods/goodsList, api/rentorder/rentPay  a rental shop's goods; a rental order's payment
 *   zyadmin/Order/orderReceipt  confirm receipt of a shipped order (member_id, order_id)
 *   zyadmin/Order/refundReason  the refund reasons [{refund_reason}]
 *   zyadmin/Order/orderRefund   refund an order still to ship (member_id, order_id, refund_reason: 1-based)
 *   api/goods/brandList          the brands and the recommended ones (goods list's brand panel)
 *   api/goods/addShoppingCart    member_id, goods_id, sku_id, num: adds a cart row (goods details)
 *   api/Comment/goodsCommentList goods_id: the goods' reviews, newest first (all reviews)
 *   api/Invoice/saveInvoice  saves the member's invoice title and tax number (the invoice screen)
 *   api/Order/orderPay  asks for payment of an order in the shape of the chosen channel (the cashier)
 *   api/login/login (user_name, password), api/My/updateMobile (member_id, mobile), api/My/feedback (member_id, content)
 */
public class BackendServer {

    interface Api {
        JsonObject handle(Map<String, String> p);
    }

    static final String BASE = base();
    static final Map<String, Api> ROUTES = new HashMap<>();
    static JsonObject state;

    // The running server's reset and stop, kept JVM-wide: Robolectric may load this class in more than one loader
    private static final String HOOK = "backend.server";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = png();
    private static HttpServer server;

    static {
        HomeApi.register();
        ProductsApi.register();
        CartApi.register();
        PointsApi.register();
        AddressApi.register();
        MineApi.register();
        ShopApi.register();
        SearchApi.register();
        MessageApi.register();
        RepairApi.register();
        RentalApi.register();
        OrdersApi.register();
        AccountApi.register();
    }

    public static synchronized void start() {
        if (System.getProperties().get(HOOK) != null)
            return;
        try {
            load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(BASE).getPort()), 0);
            server.createContext("/", BackendServer::serve);
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen at " + BASE, e);
        }
        System.getProperties().put(HOOK, new Runnable[]{BackendServer::load, () -> server.stop(0)});
    }

    public static void reset() {
        hook()[0].run();
    }

    public static synchronized void stop() {
        Runnable[] hook = hook();
        System.getProperties().remove(HOOK);
        hook[1].run();
    }

    private static Runnable[] hook() {
        Runnable[] hook = (Runnable[]) System.getProperties().get(HOOK);
        if (hook == null)
            throw new IllegalStateException("backend stand-in not started");
        return hook;
    }

    private static void load() {
        synchronized (ROUTES) {
            InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
            state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static void route(String path, Api api) {
        ROUTES.put(path.toLowerCase(), api);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1).toLowerCase();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/"))
                multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
            else
                form(new String(body, StandardCharsets.ISO_8859_1), p);

            Api api = ROUTES.get(path);
            if (api != null) {
                JsonObject reply;
                synchronized (ROUTES) {
                    reply = api.handle(p);
                }
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(absolute(reply)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("images/")) {
                send(ex, 200, "image/png", PNG);
            } else if (state.getAsJsonObject("pages").has(path) || path.startsWith("h5/")) {
                JsonObject page = state.getAsJsonObject("pages").getAsJsonObject(path);
                String title = page == null ? "详情" : page.get("title").getAsString();
                String text = page == null ? "暂无内容" : page.get("text").getAsString();
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // A file part gives its file name as the value (every image here is the placeholder)
    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null)
                continue;
            String file = attribute(head, "filename");
            p.put(name, file != null ? file : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0)
            at = head.indexOf(";" + key + "=\"");
        if (at < 0)
            return null;
        int start = at + key.length() + 3;
        return new String(head.substring(start, head.indexOf('"', start)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String base() {
        String base = System.getProperty("zyjx.server", "http://127.0.0.1:18080/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static byte[] png() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xCC, 0xD6, 0xE0));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers for the handlers ----

    static JsonObject reply(int recode, String reinfo, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", recode);
        o.addProperty("reinfo", reinfo);
        if (data != null)
            o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return reply(400, "成功", data);
    }

    static JsonObject fail(int recode, String reinfo) {
        return reply(recode, reinfo, null);
    }

    static JsonArray list(String name) {
        return state.getAsJsonArray(name);
    }

    // The first object of a state list whose field has this value (compared as text), or null
    static JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list))
            if (e.getAsJsonObject().get(field).getAsString().equals(value))
                return e.getAsJsonObject();
        return null;
    }

    static JsonObject member(Map<String, String> p) {
        String id = p.get("member_id");
        return id == null || id.isEmpty() ? null : find("members", "member_id", id);
    }

    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields)
            o.add(f, from.get(f));
        return o;
    }

    // A copy of a reply in which the seed's relative paths (images/..., h5/...) are full URLs under this server
    private static JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                o.add(f.getKey(), absolute(f.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement i : e.getAsJsonArray())
                a.add(absolute(i));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("images/") || s.startsWith("h5/"))
                return new JsonPrimitive(BASE + s);
        }
        return e;
    }

    static int number(Map<String, String> p, String name, int absent) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    static boolean is(JsonObject o, String field) {
        return o.get(field).getAsInt() != 0;
    }

    // A goods row as lists show it; comment counts are computed from the comments
    static JsonObject goodsRow(JsonObject g) {
        JsonObject o = pick(g, "goods_id", "goods_name", "image", "price", "is_self", "is_assemble", "point_exchange", "point_exchange_type");
        int all = 0, good = 0;
        for (JsonElement e : list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("goods_id").getAsInt() == g.get("goods_id").getAsInt()) {
                all++;
                if (c.get("explain_type").getAsInt() == 1)
                    good++;
            }
        }
        o.addProperty("comment_nums", all);
        o.addProperty("comment_percent", all == 0 ? 100 : Math.round(good * 100f / all));
        o.addProperty("shop_name", find("shops", "shop_id", g.get("shop_id").getAsString()).get("shop_name").getAsString());
        return o;
    }
}
