package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Umeng analytics store: the app-private preferences the analytics records read.
 */
public final class p {

    private p() {
    }

    public static SharedPreferences d(Context context) {
        return context.getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE);
    }
}
