package com.umeng.analytics.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Stand-in for the Umeng analytics base record: the date (f) and time (g) it was made, read back
 * by b(JSONObject); complete once both are set.
 */
public class n {

    public String f;

    public String g;

    public n() {
        Date now = new Date();
        f = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        g = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
    }

    public boolean a() {
        return f != null && g != null;
    }

    public void b(JSONObject json) {
        if (json != null) {
            f = json.optString("date", null);
            g = json.optString("time", null);
        }
    }
}
