package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.route;

/** The backend stand-in's message centre: the member's messages and marking one read (see BackendServer). */
class MessageApi {

    static void register() {
        route("api/Message/messageList", MessageApi::messages);
        route("api/Message/readMessage", MessageApi::read);
    }

    // The member's messages, newest first
    private static JsonObject messages(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null)
            return fail(401, "请先登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list("messages"))
            if (e.getAsJsonObject().get("member_id").equals(m.get("member_id")))
                mine.add(e.getAsJsonObject());
        mine.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject msg : mine)
            rows.add(pick(msg, "id", "title", "content", "create_time", "is_read"));
        JsonObject data = new JsonObject();
        data.add("two_week_ago_message", rows);
        return ok(data);
    }

    private static JsonObject read(Map<String, String> p) {
        JsonObject m = member(p);
        for (JsonElement e : list("messages")) {
            JsonObject msg = e.getAsJsonObject();
            if (m != null && msg.get("member_id").equals(m.get("member_id")) && msg.get("id").getAsString().equals(p.get("id"))) {
                msg.addProperty("is_read", 1);
                return ok(null);
            }
        }
        return fail(401, "消息不存在");
    }
}
