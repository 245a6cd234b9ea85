package com.umeng.analytics.a;

import android.content.SharedPreferences;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng analytics location record: latitude, longitude and the time of the fix,
 * written as "lat", "lng" and "ts" and read back by b(JSONObject).
 */
public class o {
    private double latitude;
    private double longitude;
    private long time;

    public o() {
    }

    public o(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        time = location.getTime();
    }

    /** A launch record takes the location whenever there is one. */
    public static boolean a(Location location, SharedPreferences preferences) {
        return location != null;
    }

    public void a(JSONObject json) throws JSONException {
        json.put("lat", latitude);
        json.put("lng", longitude);
        json.put("ts", time);
    }

    public void b(JSONObject json) {
        if (json != null) {
            latitude = json.optDouble("lat", 0);
            longitude = json.optDouble("lng", 0);
            time = json.optLong("ts", 0);
        }
    }

    public boolean a() {
        return time > 0;
    }
}
