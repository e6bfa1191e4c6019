package backend;

import static backend.BackendServer.route;

/** The backend stand-in's goods search: api/goods/goodslist's filters, paging and 401 on an empty page (see BackendServer). */
class SearchApi {

    static void register() {
        route("api/Search/searchKeyWords", BackendServer.ROUTES.get("api/goods/goodslist"));
    }
}
