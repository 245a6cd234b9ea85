/*
 * Extends l with an optional location record of type o. When com.umeng.analytics.m.d is true, the
 * constructor reads a location and preferences and keeps an o only if o.a accepts them.
 * Serializing writes the location fields before the parent's. b restores the parent fields first
 * and then keeps the parsed location only if it passes its own check.
 */
package com.umeng.analytics.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class h extends l implements g {
    o a;

    public h() {
    }

    public h(Context context, String appkey) {
        this.e = appkey;
        o locationInfo = null;
        if (com.umeng.analytics.m.d) {
            SharedPreferences preferences = com.umeng.analytics.p.d(context);
            Location location = com.umeng.common.c.h(context);
            if (o.a(location, preferences)) {
                locationInfo = new o(location);
            }
        }
        this.a = locationInfo;
    }

    @Override
    public final void a(JSONObject json) throws JSONException {
        if (this.a != null)
            this.a.a(json);
        super.a(json);
    }

    @Override
    public final boolean a() {
        // A missing location is only logged, and only when the flag is on; the result still comes
        // from the parent check.
        if ((this.a == null) && (com.umeng.analytics.m.d))
            com.umeng.common.a_2.c("MobclickAgent", "missing location info in Launch");
        return super.a();
    }

    @Override
    public final void b(JSONObject json) {
        if (json != null)
            try {
                // An exception here skips the location parsing entirely.
                super.b(json);
                o location = new o();
                location.b(json);
                // An invalid location is dropped, and any earlier value of a is kept.
                if (location.a())
                    this.a = location;
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }
}
