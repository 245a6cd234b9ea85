package com.umeng.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng analytics session record: the app key (e) under "appkey", read back by
 * b(JSONObject); complete once the key is set.
 */
public class l {

    public String e;

    public void a(JSONObject json) throws JSONException {
        json.put("appkey", e);
    }

    public boolean a() {
        return e != null;
    }

    public void b(JSONObject json) {
        if (json != null) {
            e = json.optString("appkey", null);
        }
    }
}
