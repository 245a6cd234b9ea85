/*
 * A JSONObject that the given item fills in as soon as it is constructed; it keeps references to
 * the item and its parent.
 */
package com.umeng.analytics.a;

import org.json.JSONObject;

final class c extends JSONObject {
    final b_2 b;
    final a_2 a;

    c(final b_2 parent, final a_2 item) {
        this.b = parent;
        this.a = item;
        item.a(this);
    }
}
