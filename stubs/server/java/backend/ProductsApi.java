package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.list;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.route;

/** The backend stand-in's product endpoints: categories, lists and details (see BackendServer). */
class ProductsApi {

    static void register() {
        route("api/Goodscategory/category1", p -> ok(categories("0")));
        route("api/Goodscategory/category2", p -> ok(categories(p.get("pid"))));
    }

    // The categories whose parent is pid (0 = the top level)
    private static JsonArray categories(String pid) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("categories"))
            if (e.getAsJsonObject().get("pid").getAsString().equals(pid))
                data.add(pick(e.getAsJsonObject(), "category_id", "category_name", "category_pic"));
        return data;
    }
}
