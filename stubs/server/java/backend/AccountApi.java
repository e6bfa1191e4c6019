package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

/** The backend stand-in's sign-in and settings endpoints (see BackendServer). */
class AccountApi {

    static void register() {
        route("api/login/login", AccountApi::login);
        route("api/My/updateMobile", AccountApi::updateMobile);
        route("api/My/feedback", AccountApi::feedback);
        route("zyadmin/Acount/isWithdrawPassword", AccountApi::isWithdrawPassword);
    }

    // Phone number (user_name) and password of a member; data.member_id on success
    private static JsonObject login(Map<String, String> p) {
        JsonObject m = find("members", "user_name", String.valueOf(p.get("user_name")));
        if (m == null || !m.get("password").getAsString().equals(p.get("password")))
            return fail(401, "手机号或密码错误");
        JsonObject data = new JsonObject();
        data.add("member_id", m.get("member_id"));
        return ok(data);
    }

    // A new 11-digit phone number, which is also the member's sign-in name
    private static JsonObject updateMobile(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String mobile = String.valueOf(p.get("mobile"));
        if (!mobile.matches("1\\d{10}"))
            return fail(401, "手机号不正确");
        JsonObject other = find("members", "user_name", mobile);
        if (other != null && other != m)
            return fail(401, "该手机号已被使用");
        m.addProperty("user_name", mobile);
        return ok(null);
    }

    private static JsonObject feedback(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty())
            return fail(401, "请输入反馈内容");
        JsonObject f = new JsonObject();
        int id = 1;
        for (JsonElement e : list("feedbacks"))
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        f.addProperty("id", id);
        f.add("member_id", m.get("member_id"));
        f.addProperty("content", content);
        f.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list("feedbacks").add(f);
        return ok(null);
    }

    // 1 when the member has set a withdrawal password (the settings screen reads data whatever the recode)
    private static JsonObject isWithdrawPassword(Map<String, String> p) {
        JsonObject m = member(p);
        JsonObject data = new JsonObject();
        data.addProperty("isWithdrawPassword", m == null || m.get("withdraw_password").getAsString().isEmpty() ? 0 : 1);
        return m == null ? BackendServer.reply(401, "请先登录", data) : ok(data);
    }
}
