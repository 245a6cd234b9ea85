package com.umeng.analytics.a;

import org.json.JSONObject;

/**
 * Stand-in for the Umeng analytics event type that an event group (b_2) holds: a(JSONObject)
 * writes the event into a JSON object, a() tells whether it is complete.
 */
public abstract class a_2 {

    public abstract boolean a();

    public abstract void a(JSONObject json);
}
