/*
 * Holds a reply whose data object carries one Gson JsonObject, niu_index_response, kept unparsed
 * so the caller reads its fields directly.
 */
package com.melbevik.zyjx.bean;

import com.google.gson.JsonObject;

public class YinlianBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private JsonObject niu_index_response;

        public JsonObject getNiu_index_response() {
            return niu_index_response;
        }
    }
}
