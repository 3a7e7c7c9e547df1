/*
 * Holds a response's state and data JSON objects and renders them as one JSON string, with both
 * shown as null when either is missing.
 */
package com.meldelin.plugin_core.net;

import org.json.JSONObject;

public class HttpResultData {
    public JSONObject state;
    public JSONObject data;

    @Override
    public String toString() {
        if (state == null || data == null) {
            return "{\"state\":null,\"data\":null}";
        }

        return "{\"state\":" + state.toString() +
                ",\"data\":" + data.toString() + "}";
    }
}
