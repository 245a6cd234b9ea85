/*
 * Holds a key string and a list of items. It writes them into a JSON object as one array under
 * that key, each item wrapped in a c object that the item fills in. Merging appends another
 * instance's items. The instance is valid only with a non-null key, at least one item, and every
 * item passing its own check.
 */
package com.umeng.analytics.a;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 implements g {

    public String a;
    public ArrayList<a_2> b;

    public b_2() {
        b = new ArrayList<a_2>();
    }

    public final void a(b_2 other) {
        b.addAll(other.b);
    }

    @Override
    public final void a(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        a_2 item;
        // The update clause puts a wrapper after each next(), so the array keeps the list's order.
        for (Iterator<a_2> iterator = b.iterator(); iterator.hasNext(); jsonArray.put(new c(this, item))) {
            item = iterator.next();
        }

        jsonObject.put(a, jsonArray);
    }

    @Override
    public final boolean a() {
        // Fails at the first item whose own check is false, and also fails when the key is null or
        // the list is empty.
        if (a != null && b.size() != 0) {
            for (Iterator<a_2> iterator = b.iterator(); iterator.hasNext(); ) {
                if (!((a_2) iterator.next()).a()) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }
}
