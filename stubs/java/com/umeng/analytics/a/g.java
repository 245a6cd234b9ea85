package com.umeng.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng analytics record interface that the records of this package implement:
 * a(JSONObject) writes the record into a JSON object, a() tells whether it is complete.
 */
public interface g {

    void a(JSONObject json) throws JSONException;

    boolean a();
}
