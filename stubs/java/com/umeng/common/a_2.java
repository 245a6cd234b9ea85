package com.umeng.common;

import android.util.Log;

/**
 * Stand-in for the Umeng log helper: writes to the Android log (b error, c warning, d debug).
 */
public final class a_2 {

    private a_2() {
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }

    public static void c(String tag, String message) {
        Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
